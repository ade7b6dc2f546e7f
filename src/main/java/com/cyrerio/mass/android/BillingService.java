package com.cyrerio.mass.android;

/**
 * The billing requests whose responses MassPurchaseObserver is handed. Sending them to Google
 * Play is the billing host's side, which is not part of this program.
 */
public class BillingService
{
	/**
	 * Carries only the product ID of the request that a response answers.
	 */
	public static class RequestPurchase
	{
		public final String mProductId;

		public RequestPurchase(String productId)
		{
			mProductId = productId;
		}
	}

	public static class RestoreTransactions
	{
	}
}
