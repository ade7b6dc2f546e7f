/*
 * Forwards the result of an OpenFeint achievement unlock to the activity, tagged with the
 * achievement ID given at construction.
 */
package com.torvatix.SpellSlinger;

import com.openfeint.api.resource.Achievement;

public class OMGOFAchievementUnlockDelegate extends Achievement.UnlockCB
{
	private IOMGOFActivity mOMGOFActivity = null;
	private String achievementID = "";

	public OMGOFAchievementUnlockDelegate(String sAchievementID, IOMGOFActivity omgOFActivity)
	{
		achievementID = sAchievementID;
		mOMGOFActivity = omgOFActivity;
	}
	
	/**
	 * newUnlock is ignored, so a repeat unlock reports success just like a first one.
	 */
	@Override
	public void onSuccess(boolean newUnlock) 
	{
        if (mOMGOFActivity != null)
        	mOMGOFActivity.onOpenFeintUnlockAchievementSuccess(achievementID);
	}
	
	@Override
	public void onFailure(String exceptionMessage) 
	{
        if (mOMGOFActivity != null)
        	mOMGOFActivity.onOpenFeintUnlockAchievementFailure(achievementID);
	}
	
}
