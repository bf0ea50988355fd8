package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing's listener of a purchase's acknowledgement (library 4.x).
 */
public interface AcknowledgePurchaseResponseListener {

	void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
