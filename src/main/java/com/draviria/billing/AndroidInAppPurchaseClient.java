/*
 * Wraps the Play Billing library for one-time in-app products. The constructor builds a
 * BillingClient with this object as its purchase listener, enables pending purchases and starts
 * the connection asynchronously. requestPurchase looks up details for one product id and launches
 * the purchase screen for it. The outcome arrives later in onPurchasesUpdated. That method hands
 * each purchase to handlePurchase, which acknowledges new completed purchases and only then
 * reports them to the billing manager.
 */
package com.draviria.billing;

import android.app.Activity;
import android.os.Handler;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

public class AndroidInAppPurchaseClient extends BaseInAppPurchaseClient implements PurchasesUpdatedListener{
	private BillingClient billingClient;
	
	public AndroidInAppPurchaseClient(Activity activity, Handler handler, String devPayloadTag) {
		super(activity, handler, devPayloadTag);
		// setListener(this) routes every purchase result to onPurchasesUpdated;
		// enablePendingPurchases means purchases can also arrive in a pending state.
		billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        // Connecting is asynchronous; the constructor returns before setup finishes and takes no
        // action on either outcome.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                	 
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                   
            }
        });
	}

	@Override
	public String getApiVersionTag() {
		return "iap_v7";
	}

	@Override
	public boolean requestPurchase(final String unitId, String devpayload) {
		// Details are requested for exactly one product id, queried as an in-app
		// (non-subscription) type.
		List<String> skuList = new ArrayList<String> ();
        skuList.add(unitId);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(),
            new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                    if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
    	                for (SkuDetails skuDetails : skuDetailsList) {
    	                    String sku = skuDetails.getSku();
    	                    // Only details whose id equals the requested unitId launch the flow;
    	                    // an error response or null list launches nothing.
    	                    if(unitId.equals(sku)) {
    	                    	BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
    	                    		    .setSkuDetails(skuDetails)
    	                    		    .build();
    	                    	// mActivity comes from the base class and hosts the purchase
    	                    	// screen.
    	                    	billingClient.launchBillingFlow(mActivity, billingFlowParams);
    	                    }
    	                }
                    }
                }
        });
		// Returns true as soon as the query is sent; it does not reflect whether the flow launched
		// or the purchase succeeded.
		return true;
	}
	
	 @Override
	 public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
	     // Only an OK result with a non-null list reaches handlePurchase; cancellations and other
	     // errors fall through without action.
	     if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK
	             && purchases != null) {
	         for (Purchase purchase : purchases) {
	             handlePurchase(purchase);
	         }
	     } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
	         
	     } else {
	         
	     }
	 }
	 
	 void handlePurchase(Purchase purchase) {
		 // Purchases in any other state, such as pending, are skipped here.
		 if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
	         // Already acknowledged purchases are not acknowledged or reported again by this path.
	         if (!purchase.isAcknowledged()) {
	        	 AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
	        	 // The success report happens only inside the acknowledgement callback with an OK
	        	 // code. It passes the first product id of the purchase and null for the sixth
	        	 // argument.
	        	 billingClient.acknowledgePurchase(params, billingResult -> {
	        		 if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
	        			 appBillingManager.onPurchaseSuccessful(purchase.getSkus().get(0), purchase.getOrderId(), purchase.getDeveloperPayload(),
	        					 purchase.getOriginalJson(), purchase.getSignature(), null, purchase.getPurchaseState(), purchase.getPurchaseTime());
	        	 });
	         }
	     }
	 }
}
