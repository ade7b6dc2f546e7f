/*
 * Checks how MassPurchaseObserver turns Google Play billing answers into calls on the Store's
 * native methods. Each test gets a new activity and observer and calls the observer's callbacks
 * directly. It then reads what NativeCode recorded after running the main looper's queue, since
 * some events travel through the observer's handler.
 */
package com.cyrerio.mass.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.torvatix.SpellSlinger.R;
import com.torvatix.SpellSlinger.SpellSlinger;
import com.torvatix.stubs.NativeCode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Plays Google Play's billing answers to the observer, as the billing host hands them over. */
@RunWith(RobolectricTestRunner.class)
public class MassPurchaseObserverTest {
	private SpellSlinger activity;
	private MassPurchaseObserver observer;

	@Before
	public void launch() {
		activity = Robolectric.buildActivity(SpellSlinger.class).setup().get();
		observer = new MassPurchaseObserver(activity, new Handler(Looper.getMainLooper()));
		// NativeCode.calls is static, so it is emptied after launch to drop anything earlier code
		// recorded.
		NativeCode.calls.clear();
	}

	/**
	 * Idling first runs the events posted through the handler. The copy is taken before clearing,
	 * so each call returns only what arrived since the last one.
	 */
	private static List<String> delivered() {
		shadowOf(Looper.getMainLooper()).idle();
		List<String> calls = new ArrayList<String>(NativeCode.calls);
		NativeCode.calls.clear();
		return calls;
	}

	@Test
	public void unsupportedBillingShowsTheDialog() {
		observer.onBillingSupported(true);
		// Supported billing must not show any dialog.
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		observer.onBillingSupported(false);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.billing_not_supported_message), shadowOf(dialog).getMessage().toString());
		assertEquals(activity.getString(R.string.billing_not_supported_title), shadowOf(dialog).getTitle().toString());
	}

	/**
	 * Five calls give three native calls. PURCHASED with buy_product gives ProductBought(),
	 * PURCHASED with another or a null payload gives nothing, and REFUNDED and CANCELED both give
	 * ProductRefunded().
	 */
	@Test
	public void onlyTheBuyProductPayloadBuys() {
		observer.onPurchaseStateChange(Consts.PurchaseState.PURCHASED, "gems", 0, "buy_product");
		observer.onPurchaseStateChange(Consts.PurchaseState.PURCHASED, "gems", 0, "other");
		observer.onPurchaseStateChange(Consts.PurchaseState.PURCHASED, "gems", 0, null);
		observer.onPurchaseStateChange(Consts.PurchaseState.REFUNDED, "gems", 0, "buy_product");
		observer.onPurchaseStateChange(Consts.PurchaseState.CANCELED, "gems", 0, "buy_product");
		assertEquals(Arrays.asList("ProductBought()", "ProductRefunded()", "ProductRefunded()"), delivered());
	}

	@Test
	public void postedEventsArriveOnlyWhenTheHandlerRuns() {
		observer.postPurchaseStateChange(Consts.PurchaseState.PURCHASED, "gems", 0, "buy_product");
		observer.onProductPurchaseVerifyRequest("{\"orders\":[]}", "c2ln");
		// Both events went through the handler, so nothing arrives before the looper runs, and
		// they then arrive in the order they were posted.
		assertTrue(NativeCode.calls.isEmpty());
		assertEquals(Arrays.asList("ProductBought()", "ProductPurchaseVerify({\"orders\":[]}, c2ln)"), delivered());
	}

	@Test
	public void requestAndRestoreResponsesReachTheStore() {
		BillingService.RequestPurchase request = new BillingService.RequestPurchase("gems");
		observer.onRequestPurchaseResponse(request, Consts.ResponseCode.RESULT_OK);
		observer.onRequestPurchaseResponse(request, Consts.ResponseCode.RESULT_USER_CANCELED);
		observer.onRequestPurchaseResponse(request, Consts.ResponseCode.RESULT_ITEM_UNAVAILABLE);
		BillingService.RestoreTransactions restore = new BillingService.RestoreTransactions();
		observer.onRestoreTransactionsResponse(restore, Consts.ResponseCode.RESULT_OK);
		observer.onRestoreTransactionsResponse(restore, Consts.ResponseCode.RESULT_SERVICE_UNAVAILABLE);
		// RESULT_OK maps to ProductRequested() or RestoreTransactionsResponse(); each other code
		// tried maps to TransactionFailed().
		assertEquals(Arrays.asList("ProductRequested()", "TransactionFailed()", "TransactionFailed()",
				"RestoreTransactionsResponse()", "TransactionFailed()"), delivered());
	}

	@Test
	public void buyPageStartsThePendingIntentsSender() {
		Intent buyPage = new Intent(activity, SpellSlinger.class).putExtra("item", "gems");
		// The check passes only if the intent the PendingIntent wraps is the one started, as the
		// item extra on it shows.
		observer.startBuyPageActivity(PendingIntent.getActivity(activity, 0, buyPage, 0), new Intent());
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals("gems", started.getStringExtra("item"));
	}
}
