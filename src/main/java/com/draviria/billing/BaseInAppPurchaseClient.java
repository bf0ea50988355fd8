package com.draviria.billing;

import android.app.Activity;
import android.os.Handler;

/**
 * A store's purchase client for the game's activity, made by {@link InAppPurchaseClientFactory}; it reports what the store
 * answers to the game's billing manager.
 */
public abstract class BaseInAppPurchaseClient {

	/** The manager the clients report purchases to, set when billing is set up for the activity. */
	public static BaseAppBillingManager appBillingManager;

	protected final Activity mActivity;

	public BaseInAppPurchaseClient(Activity activity, Handler handler, String devPayloadTag) {
		mActivity = activity;
	}

	/** The store's billing API, reported with each failed purchase. */
	public abstract String getApiVersionTag();

	/** Asks the store to sell the product; the payload names where the purchase began. False when it cannot ask. */
	public abstract boolean requestPurchase(String unitId, String devPayload);
}
