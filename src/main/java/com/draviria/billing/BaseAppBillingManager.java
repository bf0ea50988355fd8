package com.draviria.billing;

import android.app.Activity;
import android.os.Handler;

import com.draviria.Log.Log;
import com.draviria.util.Config;

/**
 * The game's in-app billing. A store's manager runs the purchase flow (requestPurchase) in the game's activity and, once
 * the store has confirmed a purchase, grants what was bought; it calls this base at each step, which logs it. The base
 * sets up the client of the build's store (Config.APPSTORE_BUILDTYPE), which reports its purchases to the manager.
 */
public abstract class BaseAppBillingManager {

	private static final String TAG = "Billing";

	private BaseInAppPurchaseClient iapClient;

	/** Asks the store to sell the product; the payload ("source,,,") names where the purchase began. False when it cannot ask. */
	public abstract boolean requestPurchase(String productId, String payload);

	public void onActivityCreate(Activity activity, Handler handler) {
		BaseInAppPurchaseClient.appBillingManager = this;
		iapClient = InAppPurchaseClientFactory.getInstance().createIAPClient(Config.APPSTORE_BUILDTYPE.name(), activity, handler,
				activity.getPackageName());
		Log.i(TAG, "billing set up for " + activity.getClass().getSimpleName());
	}

	public void onActivityDestroy() {
		Log.i(TAG, "billing closed");
	}

	public void onPurchaseSuccessful(String productId, String orderId, String developerPayload, String transactionReceipt, String signature,
			String purchasingUserId, long purchaseState, long purchaseTime) {
		Log.i(TAG, "purchased " + productId + ", order " + orderId);
	}

	public void onPurchaseFailed(String productId, String orderId, String failureReason) {
		Log.i(TAG, "purchase of " + productId + " failed: " + failureReason);
	}

	/** The billing API the purchases go through, reported with each failed purchase. */
	public String getBillingApiVersionTag() {
		return iapClient.getApiVersionTag();
	}
}
