package com.android.billingclient.api;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Google Play Billing's purchase (library 4.x): the store's purchase data (JSON) and its signature.
 */
public class Purchase {

	public @interface PurchaseState {
		int UNSPECIFIED_STATE = 0;
		int PURCHASED = 1;
		int PENDING = 2;
	}

	private final String originalJson;
	private final String signature;
	private final JSONObject json;
	/**
	 * Unlike the library's Purchase, whose data stays fixed, this stub's
	 * BillingClient.acknowledgePurchase sets this field on owned purchases, so isAcknowledged can
	 * change afterwards.
	 */
	boolean acknowledged;

	public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
		originalJson = jsonPurchaseInfo;
		this.signature = signature;
		json = new JSONObject(jsonPurchaseInfo);
		acknowledged = json.optBoolean("acknowledged");
	}

	/** The store's state 4 is a purchase not paid for yet. */
	public int getPurchaseState() {
		return json.optInt("purchaseState") == 4 ? PurchaseState.PENDING : PurchaseState.PURCHASED;
	}

	public boolean isAcknowledged() {
		return acknowledged;
	}

	public String getPurchaseToken() {
		return json.optString("purchaseToken");
	}

	public ArrayList<String> getSkus() {
		ArrayList<String> skus = new ArrayList<String>();
		skus.add(json.optString("productId"));
		return skus;
	}

	public String getOrderId() {
		return json.optString("orderId");
	}

	public String getDeveloperPayload() {
		return json.optString("developerPayload");
	}

	public long getPurchaseTime() {
		return json.optLong("purchaseTime");
	}

	public String getOriginalJson() {
		return originalJson;
	}

	public String getSignature() {
		return signature;
	}
}
