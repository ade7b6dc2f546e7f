/*
 * Stand-in for the game's native code: receives Store's native calls (see NativeCode).
 */
package com.torvatix.stubs;

import com.cyrerio.mass.android.Store;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = Store.class, isInAndroidSdk = false)
public class ShadowStore {
	@Implementation
	protected boolean ProductBought() {
		return NativeCode.record("ProductBought");
	}

	@Implementation
	protected boolean ProductRefunded() {
		return NativeCode.record("ProductRefunded");
	}

	@Implementation
	protected boolean ProductRequested() {
		return NativeCode.record("ProductRequested");
	}

	@Implementation
	protected boolean TransactionFailed() {
		return NativeCode.record("TransactionFailed");
	}

	@Implementation
	protected boolean RestoreTransactionsResponse() {
		return NativeCode.record("RestoreTransactionsResponse");
	}

	@Implementation
	protected boolean ProductPurchaseVerify(String signedData, String signature) {
		return NativeCode.record("ProductPurchaseVerify", signedData, signature);
	}
}
