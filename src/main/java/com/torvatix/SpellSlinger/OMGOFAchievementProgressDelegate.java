/*
 * Forwards the result of an OpenFeint achievement-progress update to the activity, tagged with the
 * achievement ID captured at construction.
 */
package com.torvatix.SpellSlinger;

import com.openfeint.api.resource.Achievement;

public class OMGOFAchievementProgressDelegate extends Achievement.UpdateProgressionCB
{
	private IOMGOFActivity mOMGOFActivity = null;
	private String achievementID = "";

	public OMGOFAchievementProgressDelegate(String sAchievementID, IOMGOFActivity omgOFActivity)
	{
		achievementID = sAchievementID;
		mOMGOFActivity = omgOFActivity;
	}
	
	/**
	 * The complete flag is dropped, so success is reported the same whether or not the achievement
	 * finished.
	 */
	@Override
	public void onSuccess(boolean complete) 
	{
        if (mOMGOFActivity != null)
        	mOMGOFActivity.onOpenFeintUpdateAchievementProgressSuccess(achievementID);
	}
	
	@Override
	public void onFailure(String exceptionMessage) 
	{
        if (mOMGOFActivity != null)
        	mOMGOFActivity.onOpenFeintUpdateAchievementProgressFailure(achievementID);
	}
}
