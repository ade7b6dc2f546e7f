/*
 * Stand-in for the OpenFeint SDK and its service (not served by any registry; a sign-in service
 * is not rebuilt). It keeps the game's page on the service in memory: the achievements,
 * leaderboards and the player who signs in are what the launcher and tests put here.
 */
package com.openfeint.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.CurrentUser;
import com.openfeint.api.resource.Leaderboard;

import java.util.ArrayList;
import java.util.List;

public class OpenFeint {
	/** The game's page on the service. */
	public static final List<Achievement> achievements = new ArrayList<Achievement>();
	public static final List<Leaderboard> leaderboards = new ArrayList<Leaderboard>();
	/** The player who signs in on login; null when nobody would. */
	public static CurrentUser player = null;

	private static Context context = null;
	private static OpenFeintDelegate delegate = null;
	private static CurrentUser currentUser = null;

	/** Empties the service page and forgets the session. */
	public static void reset() {
		achievements.clear();
		leaderboards.clear();
		player = null;
		context = null;
		delegate = null;
		currentUser = null;
	}

	public static void initializeWithoutLoggingIn(Context ctx, OpenFeintSettings settings, OpenFeintDelegate openFeintDelegate) {
		context = ctx;
		delegate = openFeintDelegate;
	}

	public static OpenFeintDelegate getDelegate() {
		return delegate;
	}

	public static boolean isUserLoggedIn() {
		return currentUser != null;
	}

	public static boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void login() {
		if (player != null) {
			currentUser = player;
			delegate.userLoggedIn(currentUser);
		}
	}

	public static CurrentUser getCurrentUser() {
		return currentUser;
	}

	public static void logoutUser() {
		CurrentUser user = currentUser;
		currentUser = null;
		delegate.userLoggedOut(user);
	}
}
