/*
 * Forwards purchase events to the game's native code and shows the billing-not-supported dialog.
 * One lazily created instance keeps the activity given to init, which must be called before
 * showDialog because the dialog is built on it. Each on-method calls its native counterpart and
 * drops the boolean it returns.
 */
package com.cyrerio.mass.android;

import android.app.Activity;
import android.app.AlertDialog;

import com.torvatix.SpellSlinger.R;

/**
 * Passes purchase events on to the game's native code, and shows the Store's dialogs over the
 * game's activity.
 */
public class Store
{
	public static final int DIALOG_BILLING_NOT_SUPPORTED_ID = 2;

	private static Store sInstance;
	private Activity mActivity;

	public static Store getInstance()
	{
		if (sInstance == null)
		{
			sInstance = new Store();
		}
		return sInstance;
	}

	public void init(Activity activity)
	{
		mActivity = activity;
	}

	/**
	 * The bodies of these methods come from native code, not from Java.
	 */
	public native boolean ProductBought();
	public native boolean ProductRefunded();
	public native boolean ProductRequested();
	public native boolean TransactionFailed();
	public native boolean RestoreTransactionsResponse();
	public native boolean ProductPurchaseVerify(String signedData, String signature);

	public void onProductBought()
	{
		ProductBought();
	}

	public void onProductRefunded()
	{
		ProductRefunded();
	}

	public void onProductRequested()
	{
		ProductRequested();
	}

	public void onTransactionFailed()
	{
		TransactionFailed();
	}

	public void onRestoreTransactionsResponse()
	{
		RestoreTransactionsResponse();
	}

	public void onProductPurchaseVerify(String signedData, String signature)
	{
		ProductPurchaseVerify(signedData, signature);
	}

	public void showDialog(int id)
	{
		// Any other id shows nothing.
		if (id == DIALOG_BILLING_NOT_SUPPORTED_ID)
		{
			new AlertDialog.Builder(mActivity)
				.setTitle(R.string.billing_not_supported_title)
				.setMessage(R.string.billing_not_supported_message)
				.setPositiveButton(android.R.string.ok, null)
				.show();
		}
	}
}
