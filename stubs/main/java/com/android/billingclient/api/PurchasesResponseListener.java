package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for Google Play Billing's listener of a query of the purchases owned (library 4.x).
 */
public interface PurchasesResponseListener {

	void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
