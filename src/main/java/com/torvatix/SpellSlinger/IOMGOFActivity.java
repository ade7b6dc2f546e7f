/*
 * Declares the callbacks through which the OpenFeint delegate classes report dashboard, login,
 * leaderboard and achievement outcomes to the game's activity. Each delegate holds one implementor
 * and calls it only when it is non-null, and the delegates shown ignore the int each method
 * returns.
 */
package com.torvatix.SpellSlinger;

import com.openfeint.api.resource.CurrentUser;
import com.openfeint.api.resource.Score;

public interface IOMGOFActivity {

	public int onOpenFeintDashboardAppear();
	public int onOpenFeintDashboardDisappear();
	
	public int onOpenFeintLoginSuccess(CurrentUser currentUser);
	public int onOpenFeintLoginFailure();
	public int onOpenFeintLogoutSuccess();
	
	public int onOpenFeintSubmitLeaderboardScoreSuccess(String leaderboardID);
	public int onOpenFeintSubmitLeaderboardScoreFailure(String leaderboardID);
	
	/**
	 * Called once per score rather than with the whole list.
	 */
	public int onOpenFeintReceiveLeaderboardScore(String leaderboardID, Score score);
	public int onOpenFeintReceiveLeaderboardScoresFailure(String leaderboardID);
	
	public int onOpenFeintUnlockAchievementSuccess(String achievementID);
	public int onOpenFeintUnlockAchievementFailure(String achievementID);

	public int onOpenFeintUpdateAchievementProgressSuccess(String achievementID);
	public int onOpenFeintUpdateAchievementProgressFailure(String achievementID);
	
}
