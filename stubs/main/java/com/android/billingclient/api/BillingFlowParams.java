package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing's purchase flow request (library 4.x): the product to buy.
 */
public class BillingFlowParams {

	final SkuDetails skuDetails;

	private BillingFlowParams(SkuDetails skuDetails) {
		this.skuDetails = skuDetails;
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	public static class Builder {

		private SkuDetails skuDetails;

		public Builder setSkuDetails(SkuDetails skuDetails) {
			this.skuDetails = skuDetails;
			return this;
		}

		public BillingFlowParams build() {
			return new BillingFlowParams(skuDetails);
		}
	}
}
