/*
 * Delivers the scores fetched for one leaderboard to the activity one at a time, keyed by the
 * leaderboard's resource ID. After the list, the local user's score is sent as well if no entry
 * matched that user's resource ID, so the player still appears. A null or empty list, or an
 * OpenFeint failure, reports a scores failure instead.
 */
package com.torvatix.SpellSlinger;

import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;

import java.util.List;

public class OMGOFGetScoresDelegate extends Leaderboard.GetScoresCB
{
	private IOMGOFActivity mOMGOFActivity = null;
	private Leaderboard leaderboard = null;

	public OMGOFGetScoresDelegate(Leaderboard _leaderboard, IOMGOFActivity omgOFActivity)
	{
		leaderboard = _leaderboard;
		mOMGOFActivity = omgOFActivity;
	}
	
	@Override
	public void onSuccess(List<Score> scores) 
	{
        if (mOMGOFActivity != null && leaderboard != null)
        {
        	boolean foundLocalUser = false;

        	Score localUserScore = leaderboard.localUserScore;

        	
        	// Example: three scores with none belonging to the local user produce three callbacks,
        	// then one more for localUserScore.
        	if (scores != null && scores.size() > 0)
        	{
        		for (int i = 0; i < scores.size(); i++) 
            	{
            		Score score = scores.get(i);
            		
            		if (score != null && score.user != null) 
            		{
            			// Matching is by user resourceID; entries with a null score or null user
            			// are skipped entirely and never counted as a match.
            			if (localUserScore != null && localUserScore.user != null && localUserScore.user.resourceID() != null && localUserScore.user.resourceID().equals(score.user.resourceID()))
            				foundLocalUser = true;
            			
                		mOMGOFActivity.onOpenFeintReceiveLeaderboardScore(leaderboard.resourceID(), score);
            		}
            	}

	        	// Add the player's score (if found) to the LeaderBoard, so that it will show up.
        		if (!foundLocalUser && localUserScore != null && localUserScore.user != null)
        		{
	            	mOMGOFActivity.onOpenFeintReceiveLeaderboardScore(leaderboard.resourceID(), localUserScore);
        		}
        	}
        	else
        	{
        		mOMGOFActivity.onOpenFeintReceiveLeaderboardScoresFailure(leaderboard.resourceID());
        	}
        }
	}
	
	@Override
	public void onFailure(String exceptionMessage) 
	{
        if (mOMGOFActivity != null && leaderboard != null)
        {
        	mOMGOFActivity.onOpenFeintReceiveLeaderboardScoresFailure(leaderboard.resourceID());
        }
	}
}
