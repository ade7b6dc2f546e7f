/*
 * Forwards the result of an OpenFeint score submission to the activity, tagged with the
 * leaderboard ID captured at construction.
 */
package com.torvatix.SpellSlinger;

import com.openfeint.api.resource.Score;

public class OMGOFSubmitScoresDelegate extends Score.SubmitToCB
{
	private IOMGOFActivity mOMGOFActivity = null;
	private String leaderboardID = "";

	public OMGOFSubmitScoresDelegate(String sLeaderboardID, IOMGOFActivity omgOFActivity)
	{
		leaderboardID = sLeaderboardID;
		mOMGOFActivity = omgOFActivity;
	}
	
	/**
	 * newHighScore is discarded, so the activity cannot tell a new best from any other accepted
	 * score.
	 */
	@Override
	public void onSuccess(boolean newHighScore) 
	{
        if (mOMGOFActivity != null)
        	mOMGOFActivity.onOpenFeintSubmitLeaderboardScoreSuccess(leaderboardID);
	}
	
	@Override
	public void onFailure(String exceptionMessage) 
	{
        if (mOMGOFActivity != null)
        	mOMGOFActivity.onOpenFeintSubmitLeaderboardScoreFailure(leaderboardID);
	}
}
