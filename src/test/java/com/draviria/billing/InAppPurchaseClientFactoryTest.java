/*
 * Installs a billing manager that records each success or failure as a line, then asks the factory
 * for clients by store id. The first id gives its own store client, and the other two give the
 * Android billing client. Purchases through those clients report to that manager. Only the request
 * made after a purchase is set on BillingClient succeeds and is acknowledged.
 */
package com.draviria.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.draviria.billing.amazon.AmazonInAppPurchaseClient;

@RunWith(RobolectricTestRunner.class)
public class InAppPurchaseClientFactoryTest {

	private final List<String> reports = new ArrayList<String>();

	@Test
	public void theStoreIsPickedByIdAndItsClientReportsToTheBillingManager() throws Exception {
		// The manager is a static field that the clients report to, so it is set before any client
		// is made.
		BaseInAppPurchaseClient.appBillingManager = new BaseAppBillingManager() {
			@Override
			public boolean requestPurchase(String productId, String payload) {
				return false;
			}

			@Override
			public void onPurchaseSuccessful(String productId, String orderId, String developerPayload, String transactionReceipt,
					String signature, String purchasingUserId, long purchaseState, long purchaseTime) {
				reports.add("bought " + productId + " " + orderId + " " + signature);
			}

			@Override
			public void onPurchaseFailed(String productId, String orderId, String failureReason) {
				reports.add("failed " + productId + " " + failureReason);
			}
		};
		InAppPurchaseClientFactory factory = InAppPurchaseClientFactory.getInstance();
		BaseInAppPurchaseClient amazon = factory.createIAPClient("Amazon", null, null, "");
		assertTrue(amazon instanceof AmazonInAppPurchaseClient);
		assertTrue(factory.createIAPClient("tstore", null, null, "") instanceof AndroidInAppPurchaseClient);
		BaseInAppPurchaseClient google = factory.createIAPClient("google", null, null, "");
		assertTrue(google instanceof AndroidInAppPurchaseClient);

		// These three requests produce two reports in all: a User Canceled failure, then the
		// success once a purchase is set.
		amazon.requestPurchase("wtpn100", "market,,,");
		google.requestPurchase("wtpn100", "market,,,");
		// The purchase's order id, product id and signature are what appear in the success report.
		Purchase purchase = new Purchase(new JSONObject().put("orderId", "GPA.9").put("productId", "wtpn100").put("purchaseToken", "token9")
				.toString(), "signature9");
		// With this purchase set on BillingClient, the next request goes through.
		BillingClient.setPurchaseForTest(purchase);
		google.requestPurchase("wtpn100", "market,,,");
		assertEquals(List.of("failed wtpn100 User Canceled", "bought wtpn100 GPA.9 signature9"), reports);
		// A reported success is followed by acknowledging the purchase.
		assertTrue(purchase.isAcknowledged());
		// Ends by consuming the purchase's token, with a callback that ignores the result.
		BillingClient.newBuilder(null).enablePendingPurchases().build().consumeAsync(ConsumeParams.newBuilder().setPurchaseToken("token9").build(),
				(result, token) -> { });
	}
}
