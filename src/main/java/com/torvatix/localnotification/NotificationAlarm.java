package com.torvatix.localnotification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.openfeint.api.R;
import com.torvatix.SpellSlinger.SpellSlinger;

/**
 * Receives the broadcast that scheduleNotification sets with AlarmManager, posts the notification,
 * then drops the matching pending intent.
 */
public class NotificationAlarm extends BroadcastReceiver {

	public static final String TAG = "NotificationAlarm";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Every field falls back to an empty string or ID 0 when its extra is missing.
		long when = System.currentTimeMillis();
		String noticeText = "";
		String noticeTitle = "";
		String noticeTicker = "";
		int notification_id = 0;
		
		if ( intent.hasExtra(NotificationHelper.kNotificationIdKey) ) {
			notification_id = intent.getIntExtra(NotificationHelper.kNotificationIdKey, 0);
		}
		
		// Notification text default:
		if ( intent.hasExtra(NotificationHelper.kNotificationTextKey) ) {
			noticeText = intent.getStringExtra(NotificationHelper.kNotificationTextKey);
		}
		
		// Notification title default:
		if ( intent.hasExtra(NotificationHelper.kNotificationTitleKey) ) {
			noticeTitle = intent.getStringExtra(NotificationHelper.kNotificationTitleKey);
		}
		
		if ( intent.hasExtra(NotificationHelper.kNotificationTickerKey) ) {
			noticeTicker = intent.getStringExtra(NotificationHelper.kNotificationTickerKey);
		}
		
		Log.v(TAG, "Triggered Alarm (\"" + noticeTitle + "\", \"" + noticeTicker + "\")" );
		
		// Setup the intent for when the notice is clicked:
		// it opens SpellSlinger with the alarm's extras and the notification ID.
		Intent noticeIntent = new Intent(context, SpellSlinger.class);
		// Copies all alarm extras, caller data included, so the launched activity can read them
		// back as its startup bundle.
		noticeIntent.putExtras(intent.getExtras());
		noticeIntent.putExtra(NotificationHelper.kNotificationIdKey, notification_id);
		// The notification ID as request code gives each notification its own activity pending
		// intent; FLAG_UPDATE_CURRENT refreshes the extras when the same ID is posted again.
		PendingIntent noticePendingIntent = PendingIntent.getActivity(context, notification_id, noticeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		// Create the notification
		Notification notify = new Notification(R.drawable.app_icon, noticeTicker, when);
		notify.setLatestEventInfo(context, noticeTitle, noticeText, noticePendingIntent);
		
		NotificationManager nm = (NotificationManager) context.getSystemService (Context.NOTIFICATION_SERVICE);
		// Posting again with the same ID replaces the earlier notification.
		nm.notify(notification_id, notify);
		
		PendingIntent alarmIntent;
		
		// Clear the alarm:
		alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE);
		// FLAG_NO_CREATE returns null if no matching pending intent exists, so nothing is created
		// just to cancel it; cancelling then makes isNotificationScheduled report false.
		if (alarmIntent != null) {
			AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
			am.cancel(alarmIntent);
			alarmIntent.cancel();
		}
		
	}

}
