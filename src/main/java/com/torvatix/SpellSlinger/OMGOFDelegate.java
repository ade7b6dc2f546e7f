/*
 * Relays OpenFeint session events (dashboard shown or hidden, user login and logout) to the
 * activity, logging each one under the application name before forwarding it.
 */
package com.torvatix.SpellSlinger;

import android.util.Log;

import com.openfeint.api.OpenFeintDelegate;
import com.openfeint.api.resource.CurrentUser;
import com.openfeint.api.resource.User;

public class OMGOFDelegate extends OpenFeintDelegate
{
    /**
     * Static, so constructing another delegate replaces the target for every instance; it stays
     * null until a delegate is built with a non-null activity.
     */
    public static IOMGOFActivity mOMGOFActivity = null;

    public OMGOFDelegate(IOMGOFActivity omgOFActivity)
    {
    	mOMGOFActivity = omgOFActivity;
    }
    
    @Override
    public void onDashboardAppear() 
    {
    	Log.d(Globals.sApplicationName, "OMGOFDelegate: onDashboardAppear");
    	
    	if (mOMGOFActivity != null)
    		mOMGOFActivity.onOpenFeintDashboardAppear();
     }

    @Override
    public void onDashboardDisappear() 
    {
    	Log.d(Globals.sApplicationName, "OMGOFDelegate: onDashboardDisappear");
    	
    	if (mOMGOFActivity != null)
    		mOMGOFActivity.onOpenFeintDashboardDisappear();
    }

    @Override
    public void userLoggedIn(CurrentUser user) 
    {
    	Log.d(Globals.sApplicationName, "OMGOFDelegate: userLoggedIn");

    	if (mOMGOFActivity != null)
    		mOMGOFActivity.onOpenFeintLoginSuccess(user);
    }
   
    /**
     * The interface has only a logout-success callback, so the User argument is not passed on.
     */
    @Override
    public void userLoggedOut(User user) 
    {
    	Log.d(Globals.sApplicationName, "OMGOFDelegate: userLoggedOut");

    	if (mOMGOFActivity != null)
    		mOMGOFActivity.onOpenFeintLogoutSuccess();
    }
    
}
