package com.torvatix.localnotification;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.torvatix.SpellSlinger.SpellSlinger;

import java.util.Calendar;

/**
 * Schedules, checks and cancels alarm-driven notifications, and reads the extras that launched the
 * activity.
 */
public class NotificationHelper {

	private static final String TAG = "NotificationHelper";
	/**
	 * Cached on first read by getStartupBundle or isStartupFromNotification and never reset, so
	 * later intents the activity gets are not seen.
	 */
	public static Bundle StartupBundle = null;
	
	// Action of the intent sent to NotificationAlarm for the notification:
	public static final String kNotificationIntentAction = "com.torvatix.localnotification.ALARM_NOTIFICATION";
	
	// Key for getting the notification's ID from the bundle:
	public static final String kNotificationIdKey =
			"com.torvatix.localnotification.NOTIFICATION_ID";
	
	// Prefix for extra data keys of a notification:
	public static final String kNotificationNoticeDataPrefix = "com.torvatix.localnotification.extras.";
	
	// Custom data keys that will be sent to NotificationAlarm's receiver:
	public static final String kNotificationTextKey =
			"com.torvatix.localnotification.NOTIFICATION_TEXT";
	public static final String kNotificationTitleKey =
			"com.torvatix.localnotification.NOTIFICATION_TITLE";
	public static final String kNotificationTickerKey =
			"com.torvatix.localnotification.NOTIFICATION_TICKER";
	
         
	/**
		Schedules a notification alarm.
		@param notification_id - unique numerical ID to attach notification to
		@param title - custom title for the notification; in the Android notice bar, this is the first line of text (bold)
		@param message - the message; in the Android notice bar this is the second line of text
		@param ticker - text that will pop up right when the notification is triggered; this is only visible for
		                a split second on Android
		@param secondsInFuture - delay in seconds until the notification is shown
		@param bundle - extra data attached to the alarm intent; may be null
	*/
	public void scheduleNotification(int notification_id, // Unique numerical ID - to cancel 
	                                 String title,
	                                 String message, // First the message
	                                 String ticker,  // And a ticker message (for Android only - flashes for a split second)
	                                 int secondsInFuture, // Then a duration
	                                 Bundle bundle) // Bundle can be null and is just extra data to pass to the alarm receiver
	{
		// Needs the activity to exist; every method here uses it as the context.
		Context context = SpellSlinger.getActivity();
		
		Intent intent = new Intent(context, NotificationAlarm.class);
		
		// Authority can be anything, path must be unique per notification - just store the notice ID
		Uri data = Uri.parse("notice://channel/" + String.valueOf(notification_id));		  
		
		intent.setAction(kNotificationIntentAction);
		// The data URI, action, and type must all match what is given for both
		// create and cancel.
		intent.setDataAndType(data, "alarm/notification");
		
		Log.v(TAG, "Creating new alarm in the future: " + secondsInFuture + " sec");		
		
		intent.putExtra(kNotificationIdKey, notification_id);  // Custom value for use with NotificationAlarm.onReceive()
		intent.putExtra(kNotificationTitleKey, title); // Custom value
		intent.putExtra(kNotificationTextKey, message); // Custom value
		intent.putExtra(kNotificationTickerKey, ticker); // Custom value (for Android reserved)
		
		// if bundle is not null, pass its extras along to the receiver
		if (bundle != null) {
			// Bundle extras go in last, so a key equal to one of the keys above overwrites that
			// value.
			intent.putExtras(bundle);
		} else {
			Log.v(TAG, "Bundle is NULL, not doing anything with it.");
		}
		
		// Assemble the time and attach the notification to it
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		// For example, 3600 fires one hour from now; zero or a negative value gives a time already
		// past, which fires at once.
		cal.add(Calendar.SECOND, secondsInFuture);

		// Flag 0 on an existing match keeps its old extras, so rescheduling an ID keeps the first
		// title and text until that intent is cancelled.
		PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
	    AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
	    // RTC_WAKEUP uses wall-clock time and wakes the device.
	    am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pIntent);
	    
	}
	
	/**
	 * True while a pending intent with this ID's action, URI and type still exists, that is, from
	 * scheduling until the receiver fires or the ID is cancelled.
	 */
	public boolean isNotificationScheduled(int notification_id) {
		boolean isUp = false;
		Context context = SpellSlinger.getActivity();
		
		//create a duplicate intent to get the pending intent
		Intent intent = new Intent(context, NotificationAlarm.class);
		Uri data = Uri.parse("notice://channel/" + String.valueOf(notification_id));
		intent.setAction(kNotificationIntentAction);
		intent.setDataAndType(data, "alarm/notification");
		
		if (PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE) != null) {
			isUp = true;
		}
		
		return isUp;
	}
	
	public void cancelNotification(int notification_id)
	{		
		Context context = SpellSlinger.getActivity();
		
		Intent intent = new Intent(context, NotificationAlarm.class);
		
		intent.setAction(kNotificationIntentAction);
		Uri data = Uri.parse("notice://channel/" + String.valueOf(notification_id));		  
		
		// The data URI, action, and type must all match what is given for both
		// create and cancel.
		
		intent.setDataAndType(data, "alarm/notification");
		Log.v(TAG, "Canceling notification ID: " + notification_id);
		PendingIntent pIntent = 
			PendingIntent.getBroadcast(context, 0, intent, 0);
	    AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
	    am.cancel(pIntent);
	    // Cancelling the pending intent too is what makes isNotificationScheduled return false
	    // afterwards.
	    pIntent.cancel();
	}

	public Bundle getStartupBundle()
	{
		// Returns null when the activity's intent had no extras; a null result is not cached, so
		// the intent is read again next time.
		if (StartupBundle != null) return StartupBundle;
		
		// Read the extras of the intent that started the activity.
		Activity appActivity = SpellSlinger.getActivity();
		Intent startupIntent = appActivity.getIntent();
		
		if ( startupIntent == null )
			return null;

		// Save this to use on future calls:
		Log.v(TAG, "Setting StartupBundle....");
		StartupBundle = startupIntent.getExtras();
		if ( StartupBundle == null ) {
			Log.v(TAG, "   ...to null.");
			return null;	
		}

		return StartupBundle;
	}
	
	public boolean isStartupFromNotification()
	{
		// StartupBundle would already be set
		if (StartupBundle != null) return StartupBundle.containsKey(kNotificationIdKey);
		
		// Read the extras of the intent that started the activity.
		Activity appActivity = SpellSlinger.getActivity();
		Intent startupIntent = appActivity.getIntent();
		
		if ( startupIntent == null )
			return false;

		// Save this to use on future calls:
		Log.v(TAG, "Setting StartupBundle....");
		StartupBundle = startupIntent.getExtras();
		if ( StartupBundle == null ) {
			Log.v(TAG, "   ...to null.");
			return false;	
		}

		return StartupBundle.containsKey(kNotificationIdKey);
	}

}
