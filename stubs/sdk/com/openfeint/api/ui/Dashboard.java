/*
 * Stand-in for the OpenFeint dashboard: opening any of its pages tells the delegate that it
 * appeared, and the player closing it tells the delegate that it disappeared.
 */
package com.openfeint.api.ui;

import com.openfeint.api.OpenFeint;

public class Dashboard {
	public static void open() {
		OpenFeint.getDelegate().onDashboardAppear();
	}

	public static void openAchievements() {
		open();
	}

	public static void openLeaderboards() {
		open();
	}

	/** The player closes the dashboard. */
	public static void close() {
		OpenFeint.getDelegate().onDashboardDisappear();
	}
}
