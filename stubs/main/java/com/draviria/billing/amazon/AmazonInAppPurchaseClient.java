package com.draviria.billing.amazon;

import android.app.Activity;
import android.os.Handler;

import com.draviria.billing.BaseInAppPurchaseClient;

/**
 * Stand-in for the Amazon Appstore's purchase client, whose in-app purchasing SDK is not part of this build. It answers
 * unpaid: every purchase ends cancelled by the user, and it never grants anything.
 */
public class AmazonInAppPurchaseClient extends BaseInAppPurchaseClient {

	public AmazonInAppPurchaseClient(Activity activity, Handler handler, String devPayloadTag) {
		super(activity, handler, devPayloadTag);
	}

	@Override
	public String getApiVersionTag() {
		return "amazon_iap_v2";
	}

	@Override
	public boolean requestPurchase(String unitId, String devPayload) {
		appBillingManager.onPurchaseFailed(unitId, null, "User Canceled");
		return true;
	}
}
