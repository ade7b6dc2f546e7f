package com.cyrerio.mass.android;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.util.Log;

import java.lang.reflect.Method;

/*
 Observer for in-application purchase events. Forwards billing responses and
 purchase state changes to the Store, and starts the buy page activity.
 */

public class MassPurchaseObserver
{

	private static final String TAG = "MASS-JAVA - PurchaseObserver";
	private final Activity mActivity;
	private final Handler mHandler;

	public MassPurchaseObserver(Activity activity, Handler handler) 
	{
		mActivity = activity;
		mHandler = handler;
		initCompatibilityLayer();
	}

	public void onBillingSupported(boolean supported) 
	{
		Log.i(TAG, "supported: " + supported);

		if (!supported) 
		{
			Store.getInstance().showDialog(Store.DIALOG_BILLING_NOT_SUPPORTED_ID);
		}
	}


	/**
	 * Called when information about a previously requested purchase is
	 * available. Normally the signed data that we send to the server is
	 * relayed through Google Play to here. If the state is
	 * Consts.PurchaseState.PURCHASED, then Google Play will also send the
	 * signature for this purchase. This is the way that Google Play notifies
	 * the application of changes to a purchase's state.
	 *
	 * @param purchaseState
	 *            one of the PurchaseState enumerations
	 * @param itemId
	 *            a string identifying the item (the "SKU")
	 * @param purchaseTime
	 *            the time the product was purchased, in milliseconds past the
	 *            epoch, or the time the refund was issued, in milliseconds
	 *            past the epoch
	 * @param developerPayload
	 *            the developer provided "payload" associated with the order
	 */
	public void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId, long purchaseTime, String developerPayload) 
	{
		Log.i(TAG, "onPurchaseStateChange() itemId: " + itemId + " " + purchaseState);

		// Only a purchase whose developer payload is exactly "buy_product" counts as a purchase
		// here; a null or different payload is ignored even when the state is PURCHASED.
		if ((purchaseState == Consts.PurchaseState.PURCHASED) && (developerPayload != null) && (developerPayload.compareTo("buy_product") == 0))
		{
			Store.getInstance().onProductBought();
		}
		
		if (purchaseState == Consts.PurchaseState.REFUNDED)
		{
			Store.getInstance().onProductRefunded();
		}
		
		// A canceled purchase is reported to the Store the same way as a refund.
		if (purchaseState == Consts.PurchaseState.CANCELED)
		{
			Store.getInstance().onProductRefunded();
		}
	}

	/**
	 * Reports whether Google Play accepted the purchase request. User cancellation and every other
	 * non-OK code both end as a failed transaction; only the log text differs.
	 */
	public void onRequestPurchaseResponse(BillingService.RequestPurchase request, Consts.ResponseCode responseCode) 
	{
		Log.d(TAG, request.mProductId + ": " + responseCode);
		
		if (responseCode == Consts.ResponseCode.RESULT_OK)
		{
			Log.i(TAG, "purchase was successfully sent to server");
			Store.getInstance().onProductRequested();
		}
		
		else if (responseCode == Consts.ResponseCode.RESULT_USER_CANCELED) 
		{
			Log.i(TAG, "user canceled purchase");
			Store.getInstance().onTransactionFailed();
		} 

		else 
		{
			Log.i(TAG, "purchase failed");
			Store.getInstance().onTransactionFailed();
		}
	}

	/**
	 * Called when the results from a RestoreTransactions request are
	 * available. This is the Google Play response to a request made by the
	 * application to restore transactions.
	 * 
	 * @param request
	 *            a RestoreTransactions object that started the request
	 * @param responseCode
	 *            the result from Google Play
	 */

	public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request, Consts.ResponseCode responseCode) 
	{
		if (responseCode == Consts.ResponseCode.RESULT_OK) 
		{
			Log.d(TAG, "completed RestoreTransactions request");
			Store.getInstance().onRestoreTransactionsResponse();
		} 
		
		else 
		{
			Log.d(TAG, "RestoreTransactions error: " + responseCode);
			// Any non-OK code is reported as a failed transaction, with no separate restore error
			// path.
			Store.getInstance().onTransactionFailed();  // TO DO: MAY WANT TO HAVE ERROR HANDLING
		}
	}
	
	/**
	 * These arguments are reused on every call, so startBuyPageActivity is not safe to run from
	 * two threads at once.
	 */
	private Object[] mStartIntentSenderArgs = new Object[5];
	private Method mStartIntentSender;
	private static final Class[] START_INTENT_SENDER_SIG = new Class[] { IntentSender.class, Intent.class, int.class, int.class, int.class };

	/**
	 * Looks up startIntentSender by reflection so the code still runs on activities that lack it;
	 * a null method selects the PendingIntent fallback in startBuyPageActivity.
	 */
	private void initCompatibilityLayer() 
	{
		try 
		{
			mStartIntentSender = mActivity.getClass().getMethod("startIntentSender", START_INTENT_SENDER_SIG);
		} 
		
		catch (SecurityException e) 
		{
			mStartIntentSender = null;
		} 
		
		catch (NoSuchMethodException e) 
		{
			mStartIntentSender = null;
		}
	}
	
	
	/**
	 * Starts the Google Play buy page in the activity's own context when startIntentSender exists,
	 * otherwise sends the pending intent directly. Failures are only logged and nothing is
	 * reported to the Store.
	 */
	void startBuyPageActivity(PendingIntent pendingIntent, Intent intent) 
	{
		if (mStartIntentSender != null) 
		{
			try 
			{
				mStartIntentSenderArgs[0] = pendingIntent.getIntentSender();
				mStartIntentSenderArgs[1] = intent;
				// The three zeros are the flagsMask, flagsValues and extraFlags arguments of
				// startIntentSender.
				mStartIntentSenderArgs[2] = Integer.valueOf(0);
				mStartIntentSenderArgs[3] = Integer.valueOf(0);
				mStartIntentSenderArgs[4] = Integer.valueOf(0);
				mStartIntentSender.invoke(mActivity, mStartIntentSenderArgs);
			} 
			
			catch (Exception e) 
			{
				Log.e(TAG, "error starting activity", e);
			} 
		} 
		
		else 
		{
			// startIntentSender is not available on this activity,
			// so send the pending intent directly.
			try 
			{
				pendingIntent.send(mActivity, 0 /* code */, intent);
			} 
			
			catch (PendingIntent.CanceledException e) 
			{
				Log.e(TAG, "error starting activity", e);
			}
		}
	}
	
	
	/**
	 * Posts to the handler so that the Store receives the verify request on the handler's thread,
	 * not the caller's.
	 */
	void onProductPurchaseVerifyRequest(final String signedData, final String signature)
	{
		mHandler.post(new Runnable() 
		{
			@Override
			public void run() 
			{
				Store.getInstance().onProductPurchaseVerify(signedData, signature);
			}
		});							   				
	}
	
	
	/**
	 * Posts to the handler so that onPurchaseStateChange and its Store calls run on the handler's
	 * thread.
	 */
	void postPurchaseStateChange(final Consts.PurchaseState purchaseState, final String itemId,
	            final long purchaseTime, final String developerPayload) 
	{
		mHandler.post(new Runnable() 
		{
			@Override
			public void run() 
			{
				onPurchaseStateChange(purchaseState, itemId, purchaseTime, developerPayload);
			}
		});
	}
	
}
