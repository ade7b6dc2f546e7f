/*
 * Tests local notifications through Robolectric's alarm and notification shadows. Scheduling sets
 * an alarm, cancelling removes it, and a fired alarm posts a notification whose tap reopens the
 * game with the scheduled extras. fire sends an alarm's pending intent itself and idles the main
 * looper, so the broadcast is handled before the notification is read.
 */
package com.torvatix.localnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.torvatix.SpellSlinger.SpellSlinger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {
	private final NotificationHelper helper = new NotificationHelper();
	private SpellSlinger activity;
	private AlarmManager alarms;

	@Before
	public void launch() {
		// StartupBundle is static. Without this reset, the bundle from the notification test would
		// make a later plain launch look as if it was opened from a notification.
		NotificationHelper.StartupBundle = null;
		activity = Robolectric.buildActivity(SpellSlinger.class).setup().get();
		alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
	}

	private Notification fire(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// Always reads id 7, whichever alarm was sent.
		return shadowOf(nm).getNotification(7);
	}

	@Test
	public void scheduleSetsAWakeUpAlarmUntilCancelled() {
		long now = System.currentTimeMillis();
		helper.scheduleNotification(7, "Mana full", "Come back and duel", "Mana!", 3600, null);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		// For example, 3600 s becomes 3,600,000 ms past now, checked within 1000 ms because now
		// was read before scheduling.
		assertEquals(now + 3600 * 1000L, alarm.triggerAtTime, 1000);
		assertTrue(helper.isNotificationScheduled(7));
		assertFalse(helper.isNotificationScheduled(8));

		helper.cancelNotification(7);
		assertFalse(helper.isNotificationScheduled(7));
		// Cancelling also removes the alarm itself.
		assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
	}

	@Test
	public void firedAlarmPostsTheNotificationThatReopensTheGame() throws Exception {
		Bundle extras = new Bundle();
		extras.putString("reward", "gems");
		helper.scheduleNotification(7, "Mana full", "Come back and duel", "Mana!", 60, extras);
		helper.scheduleNotification(8, "Chest ready", "Open it", "Chest!", 120, null);
		Notification notification = fire(shadowOf(alarms).getScheduledAlarms().get(0));
		// After both sends, no alarm may remain and id 7 must read as unscheduled.
		fire(shadowOf(alarms).peekNextScheduledAlarm());

		assertEquals(com.openfeint.api.R.drawable.app_icon, notification.icon);
		// The ticker is the fourth argument, and the title and text are the second and third.
		assertEquals("Mana!", notification.tickerText.toString());
		assertEquals("Mana full", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Come back and duel", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertFalse(helper.isNotificationScheduled(7));
		assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());

		notification.contentIntent.send();
		Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(SpellSlinger.class.getName(), opened.getComponent().getClassName());
		// Launching with the tapped intent is what makes the helper see a startup from a
		// notification. The bundle holds the scheduled extras plus the id under
		// kNotificationIdKey.
		Robolectric.buildActivity(SpellSlinger.class, opened).setup();
		assertTrue(helper.isStartupFromNotification());
		assertEquals("gems", helper.getStartupBundle().getString("reward"));
		assertEquals(7, helper.getStartupBundle().getInt(NotificationHelper.kNotificationIdKey));
	}

	@Test
	public void alarmWithoutTextPostsEmptyText() throws Exception {
		Intent bare = new Intent(activity, NotificationAlarm.class);
		bare.putExtra(NotificationHelper.kNotificationIdKey, 7);
		// The receiver is called directly with only an id, so the missing title and text are
		// posted as empty strings, not null.
		new NotificationAlarm().onReceive(activity, bare);
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(nm).getNotification(7);
		assertEquals("", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void plainLaunchIsNotFromANotification() {
		// After the reset in launch, a plain launch reports no notification and a null bundle.
		assertFalse(helper.isStartupFromNotification());
		assertNull(helper.getStartupBundle());
	}
}
