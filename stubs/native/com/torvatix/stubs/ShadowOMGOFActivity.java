/*
 * Stand-in for the game's native code: receives OMGOFActivity's native calls (see NativeCode).
 */
package com.torvatix.stubs;

import com.torvatix.SpellSlinger.OMGOFActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = OMGOFActivity.class, isInAndroidSdk = false)
public class ShadowOMGOFActivity {
	@Implementation
	protected boolean OpenFeintInitializeSuccess() {
		return NativeCode.record("OpenFeintInitializeSuccess");
	}

	@Implementation
	protected boolean OpenFeintInitializeFailure() {
		return NativeCode.record("OpenFeintInitializeFailure");
	}

	@Implementation
	protected boolean OpenFeintIsInitialized(boolean isInitialized) {
		return NativeCode.record("OpenFeintIsInitialized", isInitialized);
	}

	@Implementation
	protected boolean OpenFeintLoginSuccess(String userID, String userName) {
		return NativeCode.record("OpenFeintLoginSuccess", userID, userName);
	}

	@Implementation
	protected boolean OpenFeintLoginFailure() {
		return NativeCode.record("OpenFeintLoginFailure");
	}

	@Implementation
	protected boolean OpenFeintLogoutSuccess() {
		return NativeCode.record("OpenFeintLogoutSuccess");
	}

	@Implementation
	protected boolean OpenFeintDashboardAppear() {
		return NativeCode.record("OpenFeintDashboardAppear");
	}

	@Implementation
	protected boolean OpenFeintDashboardDisappear() {
		return NativeCode.record("OpenFeintDashboardDisappear");
	}

	@Implementation
	protected boolean OpenFeintReceiveAchievement(String resourceID, String description, int gamerscore, boolean isSecret, boolean isUnlocked, float percentComplete, int position, String title) {
		return NativeCode.record("OpenFeintReceiveAchievement", resourceID, description, gamerscore, isSecret, isUnlocked, percentComplete, position, title);
	}

	@Implementation
	protected boolean OpenFeintReceiveAchievementsFailure() {
		return NativeCode.record("OpenFeintReceiveAchievementsFailure");
	}

	@Implementation
	protected boolean OpenFeintUpdateAchievementProgressSuccess(String achievementID) {
		return NativeCode.record("OpenFeintUpdateAchievementProgressSuccess", achievementID);
	}

	@Implementation
	protected boolean OpenFeintUpdateAchievementProgressFailure(String achievementID) {
		return NativeCode.record("OpenFeintUpdateAchievementProgressFailure", achievementID);
	}

	@Implementation
	protected boolean OpenFeintUnlockAchievementSuccess(String achievementID) {
		return NativeCode.record("OpenFeintUnlockAchievementSuccess", achievementID);
	}

	@Implementation
	protected boolean OpenFeintUnlockAchievementFailure(String achievementID) {
		return NativeCode.record("OpenFeintUnlockAchievementFailure", achievementID);
	}

	@Implementation
	protected boolean OpenFeintReceiveLeaderboard(String leaderboardID, String name) {
		return NativeCode.record("OpenFeintReceiveLeaderboard", leaderboardID, name);
	}

	@Implementation
	protected boolean OpenFeintReceiveLeaderboardsFailure() {
		return NativeCode.record("OpenFeintReceiveLeaderboardsFailure");
	}

	@Implementation
	protected boolean OpenFeintReceiveLeaderboardScore(String scoreID, String leaderboardID, long score, int rank, String userID, String userName) {
		return NativeCode.record("OpenFeintReceiveLeaderboardScore", scoreID, leaderboardID, score, rank, userID, userName);
	}

	@Implementation
	protected boolean OpenFeintReceiveLeaderboardScoresFailure(String leaderboardID) {
		return NativeCode.record("OpenFeintReceiveLeaderboardScoresFailure", leaderboardID);
	}

	@Implementation
	protected boolean OpenFeintSubmitLeaderboardScoreSuccess(String leaderboardID) {
		return NativeCode.record("OpenFeintSubmitLeaderboardScoreSuccess", leaderboardID);
	}

	@Implementation
	protected boolean OpenFeintSubmitLeaderboardScoreFailure(String leaderboardID) {
		return NativeCode.record("OpenFeintSubmitLeaderboardScoreFailure", leaderboardID);
	}
}
