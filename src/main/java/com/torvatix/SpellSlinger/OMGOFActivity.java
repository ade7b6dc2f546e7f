/*
 * Bridges native game code and the OpenFeint library for initialization, login, dashboards,
 * achievements and leaderboards. Native code first stores four settings strings through the static
 * setters, then calls the static on… entry points, most of which only post a Message to
 * oUIHandler. handleMessage then runs the OpenFeint request or forwards a result to one of the
 * native callback methods, and every native callback is made from handleMessage or a private
 * method it calls. OpenFeint outcomes return through the @Override methods and the list callbacks,
 * which also post messages. Unlock, progress, submit and score requests search static caches of
 * achievements and leaderboards by resource ID, so getInstance must run first to create those
 * caches and oThis.
 */
package com.torvatix.SpellSlinger;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.OpenFeintSettings;
import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.CurrentUser;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;
import com.openfeint.api.ui.Dashboard;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance holds the Context and the Handler; the init flag, settings and caches are static,
 * so they are shared no matter which reference reaches them.
 */
public class OMGOFActivity implements IOMGOFActivity {
	/**
	 * Stays null until getInstance runs; every static entry point dereferences it to reach
	 * oUIHandler.
	 */
	private static OMGOFActivity		oThis;
	
	/**
	 * Creates the two caches; until this runs the static lists are null, which is what the null
	 * checks on them elsewhere guard against.
	 */
	private OMGOFActivity() {
		openFeintAchievements = new ArrayList<Achievement>();
		openFeintLeaderboards = new ArrayList<Leaderboard>();
	}
	
	/**
	 * Lazily creates the single instance; because oUIHandler is built during construction, the
	 * thread making the first call fixes the Looper that handleMessage runs on.
	 */
	public static OMGOFActivity getInstance() {
		if(oThis == null) {
			oThis = new OMGOFActivity();
		}
		
		return oThis;
	}
	
	/**
	 * Callbacks implemented in native code; every call site in this class ignores their boolean
	 * results.
	 */
	public native boolean OpenFeintInitializeSuccess();
	public native boolean OpenFeintInitializeFailure();
	public native boolean OpenFeintIsInitialized(boolean isInitialized);
	public native boolean OpenFeintLoginSuccess(String userID, String userName);
	public native boolean OpenFeintLoginFailure();
	public native boolean OpenFeintLogoutSuccess();
	public native boolean OpenFeintDashboardAppear();
	public native boolean OpenFeintDashboardDisappear();
	public native boolean OpenFeintReceiveAchievement(String resourceID, String description, int gamerscore, boolean isSecret, boolean isUnlocked, float percentComplete, int position, String title);
	public native boolean OpenFeintReceiveAchievementsFailure();
	public native boolean OpenFeintUpdateAchievementProgressSuccess(String achievementID);
	public native boolean OpenFeintUpdateAchievementProgressFailure(String achievementID);
	public native boolean OpenFeintUnlockAchievementSuccess(String achievementID);
	public native boolean OpenFeintUnlockAchievementFailure(String achievementID);
	public native boolean OpenFeintReceiveLeaderboard(String leaderboardID, String name);
	public native boolean OpenFeintReceiveLeaderboardsFailure();
	public native boolean OpenFeintReceiveLeaderboardScore(String scoreID, String leaderboardID, long score, int rank, String userID, String userName);
	public native boolean OpenFeintReceiveLeaderboardScoresFailure(String leaderboardID);
	public native boolean OpenFeintSubmitLeaderboardScoreSuccess(String leaderboardID);
	public native boolean OpenFeintSubmitLeaderboardScoreFailure(String leaderboardID);
	
	/**
	 * Passed to OpenFeint.initializeWithoutLoggingIn by the init and view paths, so init must be
	 * called before any of those messages is handled.
	 */
	private Context				mContext;
	
	public void				init(Context context) {
		mContext = context;
	}
	

	// Runs OpenFeint requests and forwards their results to native code on the UI thread
	public Handler			oUIHandler =  new Handler() {
		// Switches on msg.what; a code with no matching case does nothing but reach the base call.
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what) {				
				// Reports OpenFeintInitializeSuccess or OpenFeintInitializeFailure through
				// OpenFeintInitialize.
				case MSG_OPENFEINT_INIT:
					OpenFeintInitialize();
				break;
				
				case MSG_OPENFEINT_QUERY_INIT:
					// Passes true only when initialization has happened and a user is logged in;
					// either alone gives false.
					OpenFeintIsInitialized(openFeintInitialized && OpenFeint.isUserLoggedIn());
				break;
				
				case MSG_OPENFEINT_LOGIN:
					
					// Without initialization or a network connection, login fails at once without
					// contacting OpenFeint.
					if(openFeintInitialized && OpenFeint.isNetworkConnected()) {
						if(!OpenFeint.isUserLoggedIn()) {
							Log.d(Globals.sApplicationName, "OpenFeint attempting to log in...");
							// No native callback is made on this branch; the outcome arrives later
							// as a separate message.
							OpenFeint.login();
						}
						else {
							CurrentUser user = OpenFeint.getCurrentUser();
							if(user != null) {
								OpenFeintLoginSuccess(user.userID(), user.name);
							}
							else {
								OpenFeintLoginFailure();
							}
						}
					}
					else {
						OpenFeintLoginFailure();
					}
					
				break;
				
				case MSG_OPENFEINT_LOGIN_SUCCESS:
				{
					// When onOpenFeintLoginSuccess got a null user the bundle is empty, so this
					// case makes no native call at all.
					Bundle bundle = msg.getData();
					String userID = bundle.getString("userID");
					String userName = bundle.getString("userName");
					if(userID != null && userName != null) {
						OpenFeintLoginSuccess(userID, userName);
					}
				}
				break;
				
				case MSG_OPENFEINT_LOGIN_FAILURE:
					OpenFeintLoginFailure();
				break;
				
				case MSG_OPENFEINT_LOGOUT:
					// Only requests the logout; native code hears of it through
					// MSG_OPENFEINT_LOGOUT_SUCCESS, and openFeintInitialized stays true
					// afterwards.
					if(openFeintInitialized) {
						OpenFeint.logoutUser();
					}
				break;
				
				case MSG_OPENFEINT_LOGOUT_SUCCESS:
					OpenFeintLogoutSuccess();
				break;				
				
				case MSG_OPENFEINT_DASH_VIEW:
					// Initializes on demand without the non-empty check on the settings and
					// without calling OpenFeintInitializeSuccess; setting the flag makes a later
					// MSG_OPENFEINT_INIT report success directly.
					if(!openFeintInitialized) {
						OpenFeintSettings settings = new OpenFeintSettings(openFeintGameName, openFeintGameKey, openFeintGameSecret, openFeintGameID);
						OpenFeint.initializeWithoutLoggingIn(mContext, settings, new OMGOFDelegate(oThis));
						openFeintInitialized = true;
					}
					Dashboard.open();
				break;
				
				case MSG_OPENFEINT_DASHAPPEAR:
					OpenFeintDashboardAppear();
				break;
				
				case MSG_OPENFEINT_DASHDISAPPEAR:
					OpenFeintDashboardDisappear();
				break;
				
				case MSG_OPENFEINT_ACH_REQUEST_ALL:
					OpenFeintRequestAchievements();
				break;
				
				case MSG_OPENFEINT_ACH_REQUEST:
				{
					// Nothing is reported to native code, neither success nor failure, when no
					// user is logged in or no ID was supplied.
					if(openFeintInitialized && OpenFeint.isUserLoggedIn()) {
						Bundle dataBundle = msg.getData();
						String achievementID = dataBundle.getString("achievementID");
						if(achievementID != null) {
							// The cached achievement is reported when fetched; else one is built
							// from its ID alone, with whatever fields that constructor leaves.
							Achievement achievement = new Achievement(achievementID);
							// Linear search of the cache by resource ID; the first match wins.
							for(int i = 0; i < openFeintAchievements.size(); ++i) {
								Achievement a = openFeintAchievements.get(i);
								if(achievementID.equals(a.resourceID())) {
									achievement = a;
									break;
								}
							}
							OpenFeintReceiveAchievement(achievement.resourceID(),
													achievement.description,
													achievement.gamerscore,
													achievement.isSecret,
													achievement.isUnlocked, 
													achievement.percentComplete, 
													achievement.position, 
													achievement.title );
						}
					}					
				}
				break;
				
				case MSG_OPENFEINT_ACH_RECEIVE:
				{
					// Replays the whole cache to native code, one OpenFeintReceiveAchievement call
					// per non-null entry; an empty cache is reported as failure.
					if(openFeintAchievements != null && openFeintAchievements.size() > 0) {
						for(int i = 0; i < openFeintAchievements.size(); ++i) {
							Achievement achievement = openFeintAchievements.get(i);
							if(achievement != null) {
								OpenFeintReceiveAchievement(achievement.resourceID(), 
										achievement.description, 
										achievement.gamerscore, 
										achievement.isSecret,
										achievement.isUnlocked, 
										achievement.percentComplete, 
										achievement.position, 
										achievement.title );
							}
						}
					}
					else {
						OpenFeintReceiveAchievementsFailure();
					}
				}
				break;
				
				case MSG_OPENFEINT_ACH_RECEIVE_FAIL:
					OpenFeintReceiveAchievementsFailure();
				break;
				
				case MSG_OPENFEINT_ACH_UNLOCK_SUCCESS:
				{
					Bundle dataBundle = msg.getData();
					String achievementID = dataBundle.getString("achievementID");
					// An ID that is null or empty is dropped here and in the other three
					// achievement result cases, so native code gets no callback for it.
					if(achievementID != null && !achievementID.equals("")) {
						OpenFeintUnlockAchievementSuccess(achievementID);
					}
				}
				break;
				
				case MSG_OPENFEINT_ACH_UNLOCK_FAIL:
				{
					Bundle dataBundle = msg.getData();
					String achievementID = dataBundle.getString("achievementID");
					if(achievementID != null && !achievementID.equals("")) {
						OpenFeintUnlockAchievementFailure(achievementID);
					}
				}
				break;
				
				case MSG_OPENFEINT_ACH_UPDATE_SUCCESS:
				{
					Bundle dataBundle = msg.getData();
					String achievementID = dataBundle.getString("achievementID");
					if(achievementID != null && !achievementID.equals("")) {
						OpenFeintUpdateAchievementProgressSuccess(achievementID);
					}
				}
				break;
				
				case MSG_OPENFEINT_ACH_UPDATE_FAIL:
				{
					Bundle dataBundle = msg.getData();
					String achievementID = dataBundle.getString("achievementID");
					if(achievementID != null && !achievementID.equals("")) {
						OpenFeintUpdateAchievementProgressFailure(achievementID);
					}
				}
				break;				
				
				case MSG_OPENFEINT_ACH_VIEW:
					// Same on-demand initialization as the dashboard case, before opening the
					// achievements page.
					if(!openFeintInitialized) {
						OpenFeintSettings settings = new OpenFeintSettings(openFeintGameName, openFeintGameKey, openFeintGameSecret, openFeintGameID);
						OpenFeint.initializeWithoutLoggingIn(mContext, settings, new OMGOFDelegate(oThis));
						openFeintInitialized = true;
					}
					Dashboard.openAchievements();
				break;
				
				case MSG_OPENFEINT_LB_REQUEST:
					OpenFeintRequestLeaderboards();
				break;
				
				case MSG_OPENFEINT_LB_RECEIVE:
				{
					// Reports each cached leaderboard's ID and name, or a single failure when the
					// cache is empty.
					if(openFeintLeaderboards != null && openFeintLeaderboards.size() > 0) {
						for(int i = 0; i < openFeintLeaderboards.size(); ++i) {
							Leaderboard leaderboard = openFeintLeaderboards.get(i);
							OpenFeintReceiveLeaderboard(leaderboard.resourceID(), leaderboard.name);
						}
					}
					else {
						OpenFeintReceiveLeaderboardsFailure();
					}
				}
				break;
				
				case MSG_OPENFEINT_LB_RECEIVE_FAIL:
					OpenFeintReceiveLeaderboardsFailure();
				break;
				
				case MSG_OPENFEINT_LB_SCORE_REQUEST:
				{
					Bundle dataBundle = msg.getData();
					String leaderboardID = dataBundle.getString("leaderboardID");
					// A null or empty ID is dropped without any callback to native code.
					if(leaderboardID != null && !leaderboardID.equals("")) {
						OpenFeintRequestLeaderboardScores(leaderboardID);
					}
				}
				break;
				
				case MSG_OPENFEINT_LB_SCORE_RECEIVE:
				{
					Bundle dataBundle = msg.getData();
					String scoreID = dataBundle.getString("scoreID");
					String leaderboardID = dataBundle.getString("leaderboardID");
					// getLong and getInt give 0 for a missing key;
					// onOpenFeintReceiveLeaderboardScore always sets both.
					long score = dataBundle.getLong("score");
					int rank = dataBundle.getInt("rank");
					String userID = dataBundle.getString("userID");
					String userName = dataBundle.getString("userName");
					// The score is forwarded only when every string field is present and the
					// leaderboard ID is non-empty.
					if(scoreID != null && leaderboardID != null && userID != null && userName != null && !leaderboardID.equals("")) {
						OpenFeintReceiveLeaderboardScore(scoreID, leaderboardID, score, rank, userID, userName);
					}
				}
				break;
				
				case MSG_OPENFEINT_LB_SCORE_RECEIVE_FAIL:
				{
					Bundle dataBundle = msg.getData();
					String leaderboardID = dataBundle.getString("leaderboardID");
					if(leaderboardID != null && !leaderboardID.equals("")) {
						OpenFeintReceiveLeaderboardScoresFailure(leaderboardID);
					}
				}
				break;
								
				case MSG_OPENFEINT_LB_SUBMIT_SUCCESS:
				{
					Bundle dataBundle = msg.getData();
					String leaderboardID = dataBundle.getString("leaderboardID");
					if(leaderboardID != null && !leaderboardID.equals("")) {
						OpenFeintSubmitLeaderboardScoreSuccess(leaderboardID);
					}
				}
				break;
				
				case MSG_OPENFEINT_LB_SUBMIT_FAIL:
				{
					Bundle dataBundle = msg.getData();
					String leaderboardID = dataBundle.getString("leaderboardID");
					if(leaderboardID != null && !leaderboardID.equals("")) {
						OpenFeintSubmitLeaderboardScoreFailure(leaderboardID);
					}
				}
				break;
				
				case MSG_OPENFEINT_LB_VIEW:
					if(!openFeintInitialized) {
						OpenFeintSettings settings = new OpenFeintSettings(openFeintGameName, openFeintGameKey, openFeintGameSecret, openFeintGameID);
						OpenFeint.initializeWithoutLoggingIn(mContext, settings, new OMGOFDelegate(oThis));
						openFeintInitialized = true;
					}
					Dashboard.openLeaderboards();
				break;													
			}
			super.handleMessage(msg);
		}
	};
	
	
	/**
	 * Message codes, each handled by exactly one case in handleMessage.
	 */
	public static final int				MSG_OPENFEINT_INIT = 1;
	public static final int				MSG_OPENFEINT_QUERY_INIT = 2;
	public static final int				MSG_OPENFEINT_LOGIN = 3;
	public static final int				MSG_OPENFEINT_LOGIN_SUCCESS = 4;
	public static final int				MSG_OPENFEINT_LOGIN_FAILURE = 5;
	public static final int				MSG_OPENFEINT_LOGOUT = 6;
	public static final int				MSG_OPENFEINT_LOGOUT_SUCCESS = 7;
	public static final int				MSG_OPENFEINT_DASH_VIEW = 8;
	public static final int				MSG_OPENFEINT_DASHAPPEAR = 9;
	public static final int				MSG_OPENFEINT_DASHDISAPPEAR = 10;
	public static final int				MSG_OPENFEINT_ACH_REQUEST_ALL = 11;
	public static final int				MSG_OPENFEINT_ACH_REQUEST = 12;
	public static final int				MSG_OPENFEINT_ACH_RECEIVE = 13;
	public static final int				MSG_OPENFEINT_ACH_RECEIVE_FAIL = 14;
	public static final int				MSG_OPENFEINT_ACH_UNLOCK_SUCCESS = 15;
	public static final int				MSG_OPENFEINT_ACH_UNLOCK_FAIL = 16;
	public static final int				MSG_OPENFEINT_ACH_UPDATE_SUCCESS = 17;
	public static final int				MSG_OPENFEINT_ACH_UPDATE_FAIL = 18;
	public static final int				MSG_OPENFEINT_ACH_VIEW = 19;
	public static final int				MSG_OPENFEINT_LB_REQUEST = 20;
	public static final int				MSG_OPENFEINT_LB_RECEIVE = 21;
	public static final int				MSG_OPENFEINT_LB_RECEIVE_FAIL = 22;
	public static final int				MSG_OPENFEINT_LB_SCORE_REQUEST = 23;
	public static final int				MSG_OPENFEINT_LB_SCORE_RECEIVE = 24;
	public static final int				MSG_OPENFEINT_LB_SCORE_RECEIVE_FAIL = 25;
	public static final int				MSG_OPENFEINT_LB_SUBMIT_SUCCESS = 26;
	public static final int				MSG_OPENFEINT_LB_SUBMIT_FAIL = 27;
	public static final int				MSG_OPENFEINT_LB_VIEW = 28;
	
	
	/**
	 * Set to true by OpenFeintInitialize and by the three view cases; nothing in this class sets
	 * it back to false.
	 */
	private static boolean 					openFeintInitialized = false;
	/**
	 * All four must be non-empty before OpenFeintInitialize will initialize; the view cases pass
	 * them as they are.
	 */
	public static String					openFeintGameID = "";
	public static String					openFeintGameKey = "";
	public static String					openFeintGameName = "";
	public static String					openFeintGameSecret = "";
	
	/**
	 * Filled only by the list callbacks, which replace the whole contents on a non-empty result.
	 */
	public static ArrayList<Achievement>	openFeintAchievements = null;
	public static ArrayList<Leaderboard>	openFeintLeaderboards = null;
	

	/**
	 * Only stores the value and returns 0; it takes effect at the next initialization.
	 */
	public static int onOpenFeintSetGameID(String sGameID) {
		openFeintGameID = sGameID;
		return 0;
	}
	
	public static int onOpenFeintSetGameKey(String sGameKey) {
		openFeintGameKey = sGameKey;
		return 0;
	}
	
	public static int onOpenFeintSetGameName(String sGameName) {
		openFeintGameName = sGameName;
		return 0;
	}
	
	public static int onOpenFeintSetGameSecret(String sGameSecret) {
		openFeintGameSecret = sGameSecret;
		return 0;
	}
	
	/**
	 * Returns 0 as soon as the message is posted; the real outcome reaches native code as
	 * OpenFeintInitializeSuccess or OpenFeintInitializeFailure.
	 */
	public static int onOpenFeintInitialize() {
		Message msg = new Message();
		msg.what = MSG_OPENFEINT_INIT;
		msg.obj = oThis;
		oThis.oUIHandler.sendMessage(msg);
		return 0;
	}
	
	public static int onOpenFeintQueryInitialization() {
		Message msg = new Message();
		msg.what = MSG_OPENFEINT_QUERY_INIT;
		msg.obj = oThis;
		oThis.oUIHandler.sendMessage(msg);
		return 0;
	}
	
	public static int onOpenFeintLogin() {
		Message msg = new Message();
		msg.what = MSG_OPENFEINT_LOGIN;
		msg.obj = oThis;
		oThis.oUIHandler.sendMessage(msg);
		return 0;
	}
	
	@Override
	public int onOpenFeintLoginSuccess(CurrentUser user) {
		Bundle b = new Bundle();
		Message msg = new Message();
		msg.what = MSG_OPENFEINT_LOGIN_SUCCESS;
		msg.obj = oThis;
		if(user != null) {
			b.putString("userID", user.userID());
			b.putString("userName", user.name);
		}
		msg.setData(b);
		oThis.oUIHandler.sendMessage(msg);
		return 0;
	}
	
	@Override
	public int onOpenFeintLoginFailure() {
		Message msg = new Message();
		msg.what = MSG_OPENFEINT_LOGIN_FAILURE;
		msg.obj = oThis;
		oThis.oUIHandler.sendMessage(msg);
		return 0;
	}
	
	public static int onOpenFeintLogout() {
		Message msg = new Message();
		msg.what = MSG_OPENFEINT_LOGOUT;
		msg.obj = oThis;
		oThis.oUIHandler.sendMessage(msg);
		return 0;
	}
	
	@Override
	public int onOpenFeintLogoutSuccess() {
		Message msg = new Message();
		msg.what = MSG_OPENFEINT_LOGOUT_SUCCESS;
		msg.obj = oThis;
		oThis.oUIHandler.sendMessage(msg);
		return 0;
	}
	
	public static int onOpenFeintViewDashboard() {
		Message msg = new Message();
		msg.what = MSG_OPENFEINT_DASH_VIEW;
		msg.obj = oThis;
		oThis.oUIHandler.sendMessage(msg);
		return 0;
	}
	
	public static int onOpenFeintRequestAchievements() {
		Message msg = new Message();
		msg.what = MSG_OPENFEINT_ACH_REQUEST_ALL;
		msg.obj = oThis;
		oThis.oUIHandler.sendMessage(msg);
		return 0;
	}
	
	/**
	 * The ID travels in the bundle under "achievementID"; the handler ignores a null one.
	 */
	public static int onOpenFeintRequestAchievement(String sAchievementID) {
		Bundle b = new Bundle();
		Message msg = new Message();
		msg.what = MSG_OPENFEINT_ACH_REQUEST;
		msg.obj = oThis;
		b.putString("achievementID", sAchievementID);
		msg.setData(b);
		oThis.oUIHandler.sendMessage(msg);
		return 0;
	}
	
	@Override
	public int onOpenFeintDashboardAppear() {
		Message msg = new Message();
		msg.what = MSG_OPENFEINT_DASHAPPEAR;
		msg.obj = oThis;
		oThis.oUIHandler.sendMessage(msg);
		return 0;
	}
	
	@Override
	public int onOpenFeintDashboardDisappear() {
		Message msg = new Message();
		msg.what = MSG_OPENFEINT_DASHDISAPPEAR;
		msg.obj = oThis;
		oThis.oUIHandler.sendMessage(msg);
		return 0;
	}
	
	/**
	 * Returns -1 without contacting OpenFeint unless a user is logged in and the cache is
	 * non-empty. For example, with "A" and "B" cached, unlocking "C" builds a new Achievement("C")
	 * and still returns 0; the result comes back through OMGOFAchievementUnlockDelegate.
	 */
	public static int onOpenFeintUnlockAchievement(String sAchievementID) {
		if(openFeintInitialized && OpenFeint.isUserLoggedIn()) {
			if(openFeintAchievements != null && openFeintAchievements.size() > 0) {
				Achievement achievement = null;
				for(int i = 0; i < openFeintAchievements.size(); ++i) {
					Achievement a = openFeintAchievements.get(i);
					if(sAchievementID != null && sAchievementID.equals(a.resourceID())) {
						achievement = a;
						break;
					}
				}
				if(achievement == null) {
					achievement = new Achievement(sAchievementID);
				}
				achievement.unlock(new OMGOFAchievementUnlockDelegate(sAchievementID, oThis));
				return 0;
			}
		}
		return -1;
	}
	
	/**
	 * Has the same preconditions and lookup as onOpenFeintUnlockAchievement, and returns 0 once a
	 * request is started.
	 */
	public static int onOpenFeintUpdateAchievementProgress(String sAchievementID, float progress) {
		if(openFeintInitialized && OpenFeint.isUserLoggedIn()) {
			if(openFeintAchievements != null && openFeintAchievements.size() > 0) {
				Achievement achievement = null;
				for(int i = 0; i < openFeintAchievements.size(); ++i) {
					Achievement a = openFeintAchievements.get(i);
					if(sAchievementID != null && sAchievementID.equals(a.resourceID())) {
						achievement = a;
						break;
					}
				}
				if(achievement == null) {
					achievement = new Achievement(sAchievementID);
				}
				// A progress of 100.0 or more unlocks outright, for example 100.0 or 150.0; 99.9
				// goes to updateProgression.
				if(progress >= 100.0) {
					achievement.unlock(new OMGOFAchievementUnlockDelegate(sAchievementID, oThis));
				}
				else {
					achievement.updateProgression(progress, new OMGOFAchievementProgressDelegate(sAchievementID, oThis));
				}
				return 0;
			}
		}
		return -1;
	}
	
	@Override
	public int onOpenFeintUnlockAchievementSuccess(String sAchievementID) {
		Bundle b = new Bundle();
		Message msg = new Message();
		msg.what = MSG_OPENFEINT_ACH_UNLOCK_SUCCESS;
		msg.obj = oThis;
		b.putString("achievementID", sAchievementID);
		msg.setData(b);
		oThis.oUIHandler.sendMessage(msg);
		return 0;
	}
	
	@Override
	public int onOpenFeintUnlockAchievementFailure(String sAchievementID) {
		Bundle b = new Bundle();
		Message msg = new Message();
		msg.what = MSG_OPENFEINT_ACH_UNLOCK_FAIL;
		msg.obj = oThis;
		b.putString("achievementID", sAchievementID);
		msg.setData(b);
		oThis.oUIHandler.sendMessage(msg);
		return 0;
	}
	
	@Override
	public int onOpenFeintUpdateAchievementProgressSuccess(String sAchievementID) {
		Bundle b = new Bundle();
		Message msg = new Message();
		msg.what = MSG_OPENFEINT_ACH_UPDATE_SUCCESS;
		msg.obj = oThis;
		b.putString("achievementID", sAchievementID);
		msg.setData(b);
		oThis.oUIHandler.sendMessage(msg);
		return 0;
	}
	
	@Override
	public int onOpenFeintUpdateAchievementProgressFailure(String sAchievementID) {
		Bundle b = new Bundle();
		Message msg = new Message();
		msg.what = MSG_OPENFEINT_ACH_UPDATE_FAIL;
		msg.obj = oThis;
		b.putString("achievementID", sAchievementID);
		msg.setData(b);
		oThis.oUIHandler.sendMessage(msg);
		return 0;
	}
	
	public static int onOpenFeintViewAchievements() {
		Message msg = new Message();
		msg.what = MSG_OPENFEINT_ACH_VIEW;
		msg.obj = oThis;
		oThis.oUIHandler.sendMessage(msg);
		return 0;
	}
	
	public static int onOpenFeintRequestLeaderboards() {
		Message msg = new Message();
		msg.what = MSG_OPENFEINT_LB_REQUEST;
		msg.obj = oThis;
		oThis.oUIHandler.sendMessage(msg);
		return 0;		
	}
	
	public static int onOpenFeintRequestLeaderboardScores(String sLeaderboardID) {
		Bundle b = new Bundle();
		Message msg = new Message();
		msg.what = MSG_OPENFEINT_LB_SCORE_REQUEST;
		msg.obj = oThis;
		b.putString("leaderboardID", sLeaderboardID);
		msg.setData(b);
		oThis.oUIHandler.sendMessage(msg);
		return 0;
	}
	
	@Override
	public int onOpenFeintReceiveLeaderboardScore(String sLeaderboardID, Score score) {
		Bundle b = new Bundle();
		Message msg = new Message();
		msg.what = MSG_OPENFEINT_LB_SCORE_RECEIVE;
		msg.obj = oThis;
		b.putString("scoreID", score.resourceID());
		b.putString("leaderboardID", sLeaderboardID);
		b.putLong("score", score.score);
		b.putInt("rank", score.rank);
		b.putString("userID", score.user.resourceID());
		b.putString("userName", score.user.name);
		msg.setData(b);
		oThis.oUIHandler.sendMessage(msg);
		return 0;
	}
	
	@Override
	public int onOpenFeintReceiveLeaderboardScoresFailure(String sLeaderboardID) {
		Bundle b = new Bundle();
		Message msg = new Message();
		msg.what = MSG_OPENFEINT_LB_SCORE_RECEIVE_FAIL;
		msg.obj = oThis;
		b.putString("leaderboardID", sLeaderboardID);
		msg.setData(b);
		oThis.oUIHandler.sendMessage(msg);		
		return 0;
	}
	
	/**
	 * Needs a logged-in user and a non-empty leaderboard cache, else returns -1. An ID missing
	 * from the cache gets a new Leaderboard built from that ID, and the int score is wrapped in a
	 * Score before submitting.
	 */
	public static int onOpenFeintSubmitLeaderboardScore(String sLeaderboardID, int score) {
		if(openFeintInitialized && OpenFeint.isUserLoggedIn()) {
			if(openFeintLeaderboards != null && openFeintLeaderboards.size() > 0) {
				Score _score = new Score(score);
				Leaderboard leaderboard = null;
				for(int i = 0; i < openFeintLeaderboards.size(); ++i) {
					Leaderboard l = openFeintLeaderboards.get(i);
					if(sLeaderboardID != null && sLeaderboardID.equals(l.resourceID())) {
						leaderboard = l;
						break;
					}
				}
				if(leaderboard == null) {
					leaderboard = new Leaderboard(sLeaderboardID);
				}
				_score.submitTo(leaderboard, new OMGOFSubmitScoresDelegate(sLeaderboardID, oThis));
				return 0;
			}
		}
		return -1;
	}
	
	@Override
	public int onOpenFeintSubmitLeaderboardScoreSuccess(String sLeaderboardID) {
		Bundle b = new Bundle();
		Message msg = new Message();
		msg.what = MSG_OPENFEINT_LB_SUBMIT_SUCCESS;
		msg.obj = oThis;
		b.putString("leaderboardID", sLeaderboardID);
		msg.setData(b);
		oThis.oUIHandler.sendMessage(msg);
		return 0;
	}
	
	@Override
	public int onOpenFeintSubmitLeaderboardScoreFailure(String sLeaderboardID) {
		Bundle b = new Bundle();
		Message msg = new Message();
		msg.what = MSG_OPENFEINT_LB_SUBMIT_FAIL;
		msg.obj = oThis;
		b.putString("leaderboardID", sLeaderboardID);
		msg.setData(b);
		oThis.oUIHandler.sendMessage(msg);
		return 0;
	}
	
	public static int onOpenFeintViewLeaderboards() {
		Message msg = new Message();
		msg.what = MSG_OPENFEINT_LB_VIEW;
		msg.obj = oThis;
		oThis.oUIHandler.sendMessage(msg);
		return 0;
	}
	
	/**
	 * Runs in the handler; it initializes only once, and later calls report success again without
	 * touching OpenFeint.
	 */
	private void OpenFeintInitialize() {
		if(!openFeintInitialized) {
			// Every settings string must be non-empty; if even one was never set, native code gets
			// OpenFeintInitializeFailure.
			if(!"".equals(openFeintGameID) && !"".equals(openFeintGameKey) && !"".equals(openFeintGameName) && !"".equals(openFeintGameSecret)) {
				Log.d(Globals.sApplicationName, "--------------------------------------------"); 
				Log.d(Globals.sApplicationName, "Initializing OpenFeint");
				Log.d(Globals.sApplicationName, "--------------------------------------------");
				OpenFeintSettings settings = new OpenFeintSettings(openFeintGameName, openFeintGameKey, openFeintGameSecret, openFeintGameID);
				OpenFeint.initializeWithoutLoggingIn(mContext, settings, new OMGOFDelegate(this));
				openFeintInitialized = true;
				OpenFeintInitializeSuccess();
			}
			else {
				Log.d(Globals.sApplicationName, "--------------------------------------------"); 
				Log.d(Globals.sApplicationName, "Could not initialize OpenFeint - missing init params");
				Log.d(Globals.sApplicationName, "--------------------------------------------");
				OpenFeintInitializeFailure();
			}
		}
		else {
			Log.d(Globals.sApplicationName, "--------------------------------------------"); 
			Log.d(Globals.sApplicationName, "OpenFeint already initialized, so success?");
			Log.d(Globals.sApplicationName, "--------------------------------------------");
			OpenFeintInitializeSuccess();
		}
	}

	/**
	 * Fetches the achievement list asynchronously; the callbacks post MSG_OPENFEINT_ACH_RECEIVE or
	 * MSG_OPENFEINT_ACH_RECEIVE_FAIL rather than calling native code themselves.
	 */
	private void OpenFeintRequestAchievements() {
		if(openFeintInitialized && OpenFeint.isUserLoggedIn()) {
			Achievement.list(new Achievement.ListCB() {
				@Override
				public void onSuccess(List<Achievement> achievements) {
					// An empty or null result is reported as failure and leaves the existing cache
					// untouched; a non-empty one replaces the cache before the handler replays it.
					if(achievements != null && achievements.size() > 0 && openFeintAchievements != null) {
						openFeintAchievements.clear();
						for(int i = 0; i < achievements.size(); ++i) {
							openFeintAchievements.add(achievements.get(i));							
						}
						Message msg = new Message();
						msg.what = MSG_OPENFEINT_ACH_RECEIVE;
						msg.obj = oThis;
						oThis.oUIHandler.sendMessage(msg);
					}
					else {
						Message msg = new Message();
						msg.what = MSG_OPENFEINT_ACH_RECEIVE_FAIL;
						msg.obj = oThis;
						oThis.oUIHandler.sendMessage(msg);
					}
				}

				@Override
				public void onFailure(String exceptionMessage) {
					Message msg = new Message();
					msg.what = MSG_OPENFEINT_ACH_RECEIVE_FAIL;
					msg.obj = oThis;
					oThis.oUIHandler.sendMessage(msg);
				}});
		}
		else {
			OpenFeintReceiveAchievementsFailure();
		}
	}

	/**
	 * Works the same way as OpenFeintRequestAchievements, but for the leaderboard cache and
	 * messages.
	 */
	private void OpenFeintRequestLeaderboards() {
		if(openFeintInitialized && OpenFeint.isUserLoggedIn()) {
			Leaderboard.list(new Leaderboard.ListCB(){
				@Override
				public void onSuccess(List<Leaderboard> leaderboards) {
					if(leaderboards != null && leaderboards.size() > 0 && openFeintLeaderboards != null) {
						openFeintLeaderboards.clear();
						for(int i = 0; i < leaderboards.size(); ++i) {
							openFeintLeaderboards.add(leaderboards.get(i));							
						}							
						Message msg = new Message();
						msg.what = MSG_OPENFEINT_LB_RECEIVE;
						msg.obj = oThis;
						oThis.oUIHandler.sendMessage(msg);
					}
					else {
						Message msg = new Message();
						msg.what = MSG_OPENFEINT_LB_RECEIVE_FAIL;
						msg.obj = oThis;
						oThis.oUIHandler.sendMessage(msg);
					}
				}

				@Override
				public void onFailure(String exceptionMessage) {
					Message msg = new Message();
					msg.what = MSG_OPENFEINT_LB_RECEIVE_FAIL;
					msg.obj = oThis;
					oThis.oUIHandler.sendMessage(msg);					
				}});
		}
		else {
			OpenFeintReceiveLeaderboardsFailure();
		}
	}
	
	/**
	 * Looks up the leaderboard in the cache and falls back to a new Leaderboard built from the ID;
	 * results return through OMGOFGetScoresDelegate.
	 */
	private void OpenFeintRequestLeaderboardScores(String sLeaderboardID) {
		if(openFeintInitialized && OpenFeint.isUserLoggedIn()) {
			if(openFeintLeaderboards != null && openFeintLeaderboards.size() > 0) {
				Leaderboard leaderboard = null;
				for(int i = 0; i < openFeintLeaderboards.size(); ++i) {
					Leaderboard l = openFeintLeaderboards.get(i);
					if(sLeaderboardID != null && sLeaderboardID.equals(l.resourceID())) {
						leaderboard = l;
						break;
					}
				}
				if(leaderboard == null) {
					leaderboard = new Leaderboard(sLeaderboardID);
				}
				leaderboard.getScores(new OMGOFGetScoresDelegate(leaderboard, oThis));
				return;
			}
		}
		
		// Reached when no user is logged in or the leaderboard cache is empty.
		OpenFeintReceiveLeaderboardScoresFailure(sLeaderboardID);
	}
}
