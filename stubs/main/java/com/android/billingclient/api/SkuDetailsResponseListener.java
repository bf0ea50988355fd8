package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for Google Play Billing's listener of a product details query (library 4.x).
 */
public interface SkuDetailsResponseListener {

	void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
