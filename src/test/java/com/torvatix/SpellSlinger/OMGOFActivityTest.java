/*
 * Tests the bridge's static entry points against a seeded OpenFeint state and checks the native
 * callbacks they produce, in order. Before each test the bridge's private statics are reset by
 * reflection, its game parameters are blanked and OpenFeint is reset. The activity is then
 * launched and OpenFeint is seeded with the player u1 Ana, achievements a1 and a2, and board lb1
 * holding Bob's 300. The helpers build on each other: setParameters, then logIn, which also
 * initializes and discards the callbacks, then logInAndFetchLists, which also requests both lists
 * as unlocking and submitting need. delivered drains the main looper and returns and clears the
 * recorded calls.
 */
package com.torvatix.SpellSlinger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.CurrentUser;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;
import com.openfeint.api.resource.User;
import com.openfeint.api.ui.Dashboard;
import com.torvatix.stubs.NativeCode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Drives the bridge as the game's native code does and checks the native callbacks it gets. */
@RunWith(RobolectricTestRunner.class)
public class OMGOFActivityTest {
	private SpellSlinger activity;
	private Leaderboard arena;

	@Before
	public void freshBridgeAndService() throws Exception {
		// The fields are private static, so reflection resets them. This runs before the launch
		// because onCreate hands the new activity to the bridge.
		for (String name : new String[] { "oThis", "openFeintInitialized" }) {
			Field field = OMGOFActivity.class.getDeclaredField(name);
			field.setAccessible(true);
			// oThis gets null and openFeintInitialized gets FALSE, which Field.set unboxes if the
			// field is a primitive boolean.
			field.set(null, name.equals("oThis") ? null : Boolean.FALSE);
		}
		// An empty secret makes initialize fail, as a later test shows.
		OMGOFActivity.openFeintGameID = OMGOFActivity.openFeintGameKey = "";
		OMGOFActivity.openFeintGameName = OMGOFActivity.openFeintGameSecret = "";
		OpenFeint.reset();
		activity = Robolectric.buildActivity(SpellSlinger.class).setup().get();
		// Cleared after launch so callbacks from onCreate do not count.
		NativeCode.calls.clear();

		OpenFeint.player = new CurrentUser("u1", "Ana");
		Achievement first = new Achievement("a1");
		first.title = "First Blood";
		first.description = "Win a duel";
		first.gamerscore = 10;
		first.position = 1;
		OpenFeint.achievements.add(first);
		// a2 keeps every field at its default, reported as null text and zero numbers.
		OpenFeint.achievements.add(new Achievement("a2"));
		arena = new Leaderboard("lb1");
		arena.name = "Arena";
		Score bob = new Score(300);
		bob.user = new User("u2", "Bob");
		arena.scores.add(bob);
		OpenFeint.leaderboards.add(arena);
	}

	private static List<String> delivered() {
		shadowOf(Looper.getMainLooper()).idle();
		List<String> calls = new ArrayList<String>(NativeCode.calls);
		NativeCode.calls.clear();
		return calls;
	}

	private static void setParameters() {
		OMGOFActivity.onOpenFeintSetGameID("123");
		OMGOFActivity.onOpenFeintSetGameKey("key");
		OMGOFActivity.onOpenFeintSetGameName("SpellSlinger");
		OMGOFActivity.onOpenFeintSetGameSecret("secret");
	}

	private static void logIn() {
		setParameters();
		OMGOFActivity.onOpenFeintInitialize();
		OMGOFActivity.onOpenFeintLogin();
		delivered();
	}

	private static void logInAndFetchLists() {
		logIn();
		OMGOFActivity.onOpenFeintRequestAchievements();
		OMGOFActivity.onOpenFeintRequestLeaderboards();
		delivered();
	}

	/**
	 * Initialize may be repeated, and each call reports success again.
	 */
	@Test
	public void initializeSucceedsOnceConfiguredAndAgainWhenAsked() {
		setParameters();
		OMGOFActivity.onOpenFeintInitialize();
		OMGOFActivity.onOpenFeintInitialize();
		assertEquals(Arrays.asList("OpenFeintInitializeSuccess()", "OpenFeintInitializeSuccess()"), delivered());
	}

	/**
	 * The first initialize lacks the secret and the second gets an empty one; both fail.
	 */
	@Test
	public void initializeFailsWithAMissingOrEmptyParameter() {
		OMGOFActivity.onOpenFeintSetGameID("123");
		OMGOFActivity.onOpenFeintSetGameKey("key");
		OMGOFActivity.onOpenFeintSetGameName("SpellSlinger");
		OMGOFActivity.onOpenFeintInitialize();
		// Native code hands over a new String object, never the literal.
		OMGOFActivity.onOpenFeintSetGameSecret(new String(""));
		OMGOFActivity.onOpenFeintInitialize();
		assertEquals(Arrays.asList("OpenFeintInitializeFailure()", "OpenFeintInitializeFailure()"), delivered());
	}

	@Test
	public void queryReportsInitializedOnlyWithALoggedInUser() {
		setParameters();
		OMGOFActivity.onOpenFeintInitialize();
		OMGOFActivity.onOpenFeintQueryInitialization();
		// Index 1 skips the InitializeSuccess at index 0. Initialized but not logged in still
		// reports false.
		assertEquals("OpenFeintIsInitialized(false)", delivered().get(1));
		OMGOFActivity.onOpenFeintLogin();
		assertEquals(Arrays.asList("OpenFeintLoginSuccess(u1, Ana)"), delivered());
		OMGOFActivity.onOpenFeintQueryInitialization();
		assertEquals(Arrays.asList("OpenFeintIsInitialized(true)"), delivered());
	}

	@Test
	public void loginSucceedsThroughTheDelegateAndAtOnceWhenLoggedIn() {
		logIn();
		// When already logged in, a second login reports success again at once.
		OMGOFActivity.onOpenFeintLogin();
		assertEquals(Arrays.asList("OpenFeintLoginSuccess(u1, Ana)"), delivered());
	}

	@Test
	public void loginFailsWhenNotInitializedOrOffline() {
		OMGOFActivity.onOpenFeintLogin();
		assertEquals(Arrays.asList("OpenFeintLoginFailure()"), delivered());
		setParameters();
		OMGOFActivity.onOpenFeintInitialize();
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network makes the device look offline, so login fails even though initialize
		// succeeded.
		shadowOf(cm).setActiveNetworkInfo(null);
		OMGOFActivity.onOpenFeintLogin();
		assertEquals(Arrays.asList("OpenFeintInitializeSuccess()", "OpenFeintLoginFailure()"), delivered());
	}

	@Test
	public void logoutIsReportedByTheDelegate() {
		logIn();
		OMGOFActivity.onOpenFeintLogout();
		assertEquals(Arrays.asList("OpenFeintLogoutSuccess()"), delivered());
		// After logout the query reports false again.
		OMGOFActivity.onOpenFeintQueryInitialization();
		assertEquals(Arrays.asList("OpenFeintIsInitialized(false)"), delivered());
	}

	@Test
	public void viewsOpenTheDashboardInitializingFirst() {
		OMGOFActivity.onOpenFeintViewDashboard();
		OMGOFActivity.onOpenFeintViewAchievements();
		OMGOFActivity.onOpenFeintViewLeaderboards();
		// No initialize or login was done, and the expected list holds no initialize callback,
		// only one appear per view. Closing the dashboard gives one disappear.
		assertEquals(Arrays.asList("OpenFeintDashboardAppear()", "OpenFeintDashboardAppear()", "OpenFeintDashboardAppear()"), delivered());
		Dashboard.close();
		assertEquals(Arrays.asList("OpenFeintDashboardDisappear()"), delivered());
	}

	@Test
	public void achievementsArriveOneByOneWithTheirFields() {
		logIn();
		OMGOFActivity.onOpenFeintRequestAchievements();
		// Arguments follow the shadow's order: id, description, gamerscore, secret, unlocked,
		// percent, position, title.
		assertEquals(Arrays.asList(
				"OpenFeintReceiveAchievement(a1, Win a duel, 10, false, false, 0.0, 1, First Blood)",
				"OpenFeintReceiveAchievement(a2, null, 0, false, false, 0.0, 0, null)"), delivered());
		OMGOFActivity.onOpenFeintRequestAchievement("a1");
		assertEquals(Arrays.asList("OpenFeintReceiveAchievement(a1, Win a duel, 10, false, false, 0.0, 1, First Blood)"), delivered());
	}

	@Test
	public void achievementsFailWhenLoggedOutOrNoneAreDefined() {
		setParameters();
		OMGOFActivity.onOpenFeintInitialize();
		OMGOFActivity.onOpenFeintRequestAchievements();
		// Index 1 follows the InitializeSuccess. Requesting before login fails, and so does
		// requesting with no achievements defined.
		assertEquals("OpenFeintReceiveAchievementsFailure()", delivered().get(1));
		OpenFeint.achievements.clear();
		OMGOFActivity.onOpenFeintLogin();
		OMGOFActivity.onOpenFeintRequestAchievements();
		assertEquals(Arrays.asList("OpenFeintLoginSuccess(u1, Ana)", "OpenFeintReceiveAchievementsFailure()"), delivered());
	}

	@Test
	public void unlockAndProgressNeedTheFetchedAchievements() {
		logIn();
		// Without the fetched list, both calls return -1 and reach no native code.
		assertEquals(-1, OMGOFActivity.onOpenFeintUnlockAchievement("a1"));
		assertEquals(-1, OMGOFActivity.onOpenFeintUpdateAchievementProgress("a2", 40f));
		assertEquals(Arrays.asList(), delivered());
	}

	@Test
	public void unlockAndProgressReportEachAchievement() {
		logInAndFetchLists();
		OMGOFActivity.onOpenFeintUnlockAchievement("a1");
		OMGOFActivity.onOpenFeintUnlockAchievement("zz");
		OMGOFActivity.onOpenFeintUpdateAchievementProgress("a2", 40f);
		OMGOFActivity.onOpenFeintUpdateAchievementProgress("zz", 40f);
		OMGOFActivity.onOpenFeintUpdateAchievementProgress("a2", 100f);
		// zz is unknown and fails each time. Progress 100 on a2 reports as an unlock, not as a
		// progress update.
		assertEquals(Arrays.asList(
				"OpenFeintUnlockAchievementSuccess(a1)", "OpenFeintUnlockAchievementFailure(zz)",
				"OpenFeintUpdateAchievementProgressSuccess(a2)", "OpenFeintUpdateAchievementProgressFailure(zz)",
				"OpenFeintUnlockAchievementSuccess(a2)"), delivered());
		OMGOFActivity.onOpenFeintRequestAchievements();
		// The refetch shows a2 unlocked at 100.0; index 1 is a2 because a1 is listed first.
		assertEquals("OpenFeintReceiveAchievement(a2, null, 0, false, true, 100.0, 0, null)", delivered().get(1));
	}

	@Test
	public void leaderboardsArriveOneByOneOrFailWhenNone() {
		logIn();
		OMGOFActivity.onOpenFeintRequestLeaderboards();
		assertEquals(Arrays.asList("OpenFeintReceiveLeaderboard(lb1, Arena)"), delivered());
		OpenFeint.leaderboards.clear();
		OMGOFActivity.onOpenFeintRequestLeaderboards();
		assertEquals(Arrays.asList("OpenFeintReceiveLeaderboardsFailure()"), delivered());
	}

	@Test
	public void submittedScoreIsRankedAmongTheBoardsScoresOnce() {
		logIn();
		// Returns -1 before the boards are fetched and adds no score, so only one Ana score shows
		// below.
		assertEquals(-1, OMGOFActivity.onOpenFeintSubmitLeaderboardScore("lb1", 500));
		OMGOFActivity.onOpenFeintRequestLeaderboards();
		delivered();
		OMGOFActivity.onOpenFeintSubmitLeaderboardScore("lb1", 500);
		OMGOFActivity.onOpenFeintSubmitLeaderboardScore("lb9", 500);
		OMGOFActivity.onOpenFeintRequestLeaderboardScores("lb1");
		// Scores are ranked highest first, so 500 takes rank 1 over Bob's 300. Each score ID is
		// the board ID, a slash and the user ID.
		assertEquals(Arrays.asList(
				"OpenFeintSubmitLeaderboardScoreSuccess(lb1)", "OpenFeintSubmitLeaderboardScoreFailure(lb9)",
				"OpenFeintReceiveLeaderboardScore(lb1/u1, lb1, 500, 1, u1, Ana)",
				"OpenFeintReceiveLeaderboardScore(lb1/u2, lb1, 300, 2, u2, Bob)"), delivered());
	}

	@Test
	public void scoresFailForAnUnknownOrEmptyBoardAndIgnoreAnEmptyID() {
		logInAndFetchLists();
		OMGOFActivity.onOpenFeintRequestLeaderboardScores("lb9");
		arena.scores.clear();
		OMGOFActivity.onOpenFeintRequestLeaderboardScores("lb1");
		// An empty ID gives no callback at all, unlike the unknown lb9 and the emptied lb1, which
		// each fail with their ID.
		OMGOFActivity.onOpenFeintRequestLeaderboardScores(new String(""));
		assertEquals(Arrays.asList("OpenFeintReceiveLeaderboardScoresFailure(lb9)",
				"OpenFeintReceiveLeaderboardScoresFailure(lb1)"), delivered());
	}

	/**
	 * The delegate gets a page without the player's 50. The test expects it to add the board's
	 * localUserScore after the rest, ranked 2 below Bob's 300.
	 */
	@Test
	public void localPlayersScoreIsAddedWhenNotAmongTheScores() {
		logIn();
		Score own = new Score(50);
		own.user = OpenFeint.player;
		arena.scores.add(own);
		// A fresh board with the same ID; getScores is expected to fill the page and set
		// localUserScore from the seeded lb1.
		final Leaderboard board = new Leaderboard("lb1");
		final List<Score> page = new ArrayList<Score>();
		board.getScores(new Leaderboard.GetScoresCB() {
			@Override
			public void onSuccess(List<Score> scores) {
				page.addAll(scores);
			}

			@Override
			public void onFailure(String exceptionMessage) {
			}
		});
		// A page of the best scores that leaves out the player's own.
		page.remove(board.localUserScore);
		// The delegate is called directly, not through the bridge, to control the page it sees.
		new OMGOFGetScoresDelegate(board, OMGOFActivity.getInstance()).onSuccess(page);
		assertEquals(Arrays.asList("OpenFeintReceiveLeaderboardScore(lb1/u2, lb1, 300, 1, u2, Bob)",
				"OpenFeintReceiveLeaderboardScore(lb1/u1, lb1, 50, 2, u1, Ana)"), delivered());
	}
}
