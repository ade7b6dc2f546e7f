/*
 * Plays one scripted game session as a JUnit test under Robolectric and prints it. It seeds the
 * static OpenFeint state with a player, two achievements and a board holding one rival score, then
 * launches the activity. It then drives the bridge's static entry points, schedules and fires a
 * local notification, and hands two billing answers to the purchase observer. Most calls go
 * through step, which reads and clears the shared static NativeCode.calls.
 */
package com.torvatix.SpellSlinger;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyrerio.mass.android.BillingService;
import com.cyrerio.mass.android.Consts;
import com.cyrerio.mass.android.MassPurchaseObserver;
import com.openfeint.api.OpenFeint;
import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.CurrentUser;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;
import com.openfeint.api.resource.User;
import com.torvatix.localnotification.NotificationHelper;
import com.torvatix.stubs.NativeCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches SpellSlinger under Robolectric and plays a short session as the game's
 * native code would, printing each call made (>) and each native callback received (<).
 * Run it with: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	/**
	 * Order matters here: the looper is drained before printing, so callbacks the code posts to
	 * the main thread show under this step and not under the next one.
	 */
	private static void step(String call, Runnable action) {
		System.out.println("> " + call);
		action.run();
		shadowOf(Looper.getMainLooper()).idle();
		for (String callback : NativeCode.calls) {
			System.out.println("    < " + callback);
		}
		// The list is static and only grows, so without this clear each step would reprint every
		// earlier callback.
		NativeCode.calls.clear();
	}

	@Test
	public void play() {
		// The game's page on the OpenFeint service, and the player who signs in.
		OpenFeint.player = new CurrentUser("1042", "Morgana");
		Achievement duel = new Achievement("ach_first_duel");
		duel.title = "First Duel";
		duel.description = "Win your first duel";
		duel.gamerscore = 10;
		OpenFeint.achievements.add(duel);
		Achievement master = new Achievement("ach_spell_master");
		master.title = "Spell Master";
		master.description = "Learn every spell";
		master.gamerscore = 50;
		master.position = 1;
		OpenFeint.achievements.add(master);
		Leaderboard arena = new Leaderboard("lb_arena");
		arena.name = "Arena";
		// Zed's 4200 beats the 3100 submitted later, so by OMGOFActivityTest's ranking the
		// player's score comes back second, under Zed's.
		Score rival = new Score(4200);
		rival.user = new User("2077", "Zed");
		arena.scores.add(rival);
		OpenFeint.leaderboards.add(arena);

		// setup() runs onCreate, which stores the activity for getActivity() and hands it to the
		// bridge and the Store.
		final SpellSlinger activity = Robolectric.buildActivity(SpellSlinger.class).setup().get();
		System.out.println("> launch SpellSlinger: getActivity() = " + SpellSlinger.getActivity().getLocalClassName());

		// All four parameters must be set before initializing, because OMGOFActivityTest expects
		// initialize to fail when one is missing or empty.
		step("onOpenFeintSetGameID/Key/Name/Secret, onOpenFeintInitialize()", () -> {
			OMGOFActivity.onOpenFeintSetGameID("123456");
			OMGOFActivity.onOpenFeintSetGameKey("game-key");
			OMGOFActivity.onOpenFeintSetGameName("SpellSlinger");
			OMGOFActivity.onOpenFeintSetGameSecret("game-secret");
			OMGOFActivity.onOpenFeintInitialize();
		});
		step("onOpenFeintLogin()", () -> OMGOFActivity.onOpenFeintLogin());
		step("onOpenFeintRequestAchievements()", () -> OMGOFActivity.onOpenFeintRequestAchievements());
		step("onOpenFeintRequestLeaderboards()", () -> OMGOFActivity.onOpenFeintRequestLeaderboards());
		// Unlocking and submitting work only after the achievements and leaderboards were
		// requested above; OMGOFActivityTest expects -1 otherwise.
		step("onOpenFeintUnlockAchievement(ach_first_duel)", () -> OMGOFActivity.onOpenFeintUnlockAchievement("ach_first_duel"));
		step("onOpenFeintSubmitLeaderboardScore(lb_arena, 3100)", () -> OMGOFActivity.onOpenFeintSubmitLeaderboardScore("lb_arena", 3100));
		step("onOpenFeintRequestLeaderboardScores(lb_arena)", () -> OMGOFActivity.onOpenFeintRequestLeaderboardScores("lb_arena"));

		final NotificationHelper notifications = new NotificationHelper();
		// The delay is in seconds, so 30 puts the alarm about 30,000 ms ahead; null means no
		// extras.
		step("scheduleNotification(1, Mana restored, ..., 30 s)", () -> notifications.scheduleNotification(1, "Mana restored", "Your mana is full. Duel again!", "Mana!", 30, null));
		System.out.println("    isNotificationScheduled(1) = " + notifications.isNotificationScheduled(1));
		System.out.println("> the alarm goes off");
		AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		// Fires the only scheduled alarm at once instead of waiting 30 s; the idle after it lets
		// the broadcast be handled and the notification posted.
		shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		System.out.println("    notification 1 posted: " + shadowOf(nm).getNotification(1).tickerText
				+ ", isNotificationScheduled(1) = " + notifications.isNotificationScheduled(1));

		final MassPurchaseObserver observer = new MassPurchaseObserver(activity, new Handler(Looper.getMainLooper()));
		step("Google Play: onRequestPurchaseResponse(gems_pack, RESULT_USER_CANCELED)", () -> observer.onRequestPurchaseResponse(new BillingService.RequestPurchase("gems_pack"), Consts.ResponseCode.RESULT_USER_CANCELED));
		// By MassPurchaseObserverTest, a CANCELED state with the buy_product payload is reported
		// as ProductRefunded().
		step("Google Play: onPurchaseStateChange(CANCELED, gems_pack)", () -> observer.onPurchaseStateChange(Consts.PurchaseState.CANCELED, "gems_pack", System.currentTimeMillis(), "buy_product"));
	}
}
