package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing's listener of a purchase's consumption (library 4.x).
 */
public interface ConsumeResponseListener {

	void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
