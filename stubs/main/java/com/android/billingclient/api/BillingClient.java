package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for Google Play Billing's client (library 4.x), which is not served here. It answers unpaid: the connection
 * succeeds, the SKU details are those of the in-app products asked for, a purchase flow ends USER_CANCELED and nothing
 * is owned. Only a test's own call ({@link #setPurchaseForTest}) makes the account own a purchase: a flow for its product
 * then ends OK with it, and it is owned (queryPurchasesAsync) until it is consumed. Answers come at once, on the
 * caller's thread.
 */
public class BillingClient {

	public @interface BillingResponseCode {
		int OK = 0;
		int USER_CANCELED = 1;
	}

	public @interface SkuType {
		String INAPP = "inapp";
	}

	private static final List<Purchase> owned = new ArrayList<Purchase>();

	private final PurchasesUpdatedListener listener;
	private boolean ready;

	private BillingClient(PurchasesUpdatedListener listener) {
		this.listener = listener;
	}

	public static Builder newBuilder(Context context) {
		return new Builder();
	}

	/** For tests only: the account owns the purchase, as though it had been paid for in the store. */
	public static void setPurchaseForTest(Purchase purchase) {
		owned.add(purchase);
	}

	public void startConnection(BillingClientStateListener stateListener) {
		ready = true;
		stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
	}

	public boolean isReady() {
		return ready;
	}

	public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener) {
		List<SkuDetails> details = new ArrayList<SkuDetails>();
		if (SkuType.INAPP.equals(params.type))
			for (String sku : params.skus)
				details.add(new SkuDetails(sku));
		detailsListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details);
	}

	public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
		Purchase purchase = find(params.skuDetails.getSku());
		if (purchase == null)
			listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled"), null);
		else
			listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), Collections.singletonList(purchase));
		return new BillingResult(BillingResponseCode.OK, "");
	}

	public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener ackListener) {
		for (Purchase purchase : owned)
			if (purchase.getPurchaseToken().equals(params.purchaseToken))
				purchase.acknowledged = true;
		ackListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK, ""));
	}

	public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
		owned.removeIf(purchase -> purchase.getPurchaseToken().equals(params.purchaseToken));
		consumeListener.onConsumeResponse(new BillingResult(BillingResponseCode.OK, ""), params.purchaseToken);
	}

	public void queryPurchasesAsync(String skuType, PurchasesResponseListener purchasesListener) {
		purchasesListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""),
				SkuType.INAPP.equals(skuType) ? new ArrayList<Purchase>(owned) : new ArrayList<Purchase>());
	}

	private static Purchase find(String sku) {
		for (Purchase purchase : owned)
			if (purchase.getSkus().contains(sku))
				return purchase;
		return null;
	}

	public static class Builder {

		private PurchasesUpdatedListener listener;
		private boolean pendingPurchasesEnabled;

		public Builder setListener(PurchasesUpdatedListener listener) {
			this.listener = listener;
			return this;
		}

		public Builder enablePendingPurchases() {
			pendingPurchasesEnabled = true;
			return this;
		}

		public BillingClient build() {
			if (!pendingPurchasesEnabled)
				throw new IllegalArgumentException("Support for pending purchases must be enabled");
			return new BillingClient(listener);
		}
	}
}
