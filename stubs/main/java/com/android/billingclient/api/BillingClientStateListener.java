package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing's listener of the connection to the store (library 4.x).
 */
public interface BillingClientStateListener {

	void onBillingSetupFinished(BillingResult billingResult);

	void onBillingServiceDisconnected();
}
