/*
 * Connects the game's purchase flow to the Google Play Billing client. onActivityCreate builds the
 * client and, once setup succeeds, replays owned in-app purchases through handlePurchase; new
 * results arrive through the PurchasesUpdatedListener. A purchased item is acknowledged if needed,
 * passed to onPurchaseSuccessful to credit the matching Plan, and then consumed. Failures and
 * cancellations go to onPurchaseFailed, which reports them to the server and may offer a one-time
 * sale. requestPurchase stores the product id on KiwiGame.deviceApp, so failure callbacks that
 * carry no product id can still resolve the plan.
 */
package com.draviria.animaltown.billing;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.EventLogger;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.Plan;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.db.support.GenericDbHelper;
import com.draviria.animaltown.ui.popups.OneTimeSalePopUp;
import com.draviria.animaltown.util.Utility;
import com.draviria.backend.ServerAction;
import com.draviria.billing.BaseAppBillingManager;
import com.draviria.billing.BaseInAppPurchaseClient;
import com.draviria.crashreport.AndroidCustomLogger;
import com.draviria.crashreport.LogEventType;
import com.draviria.westbound.AndroidGame;

import java.util.ArrayList;
import java.util.List;

public class ApplicationBillingManager extends BaseAppBillingManager {

    /**
     * Cleared in onActivityDestroy, so getInstance after a destroy creates a fresh manager that
     * has no billing client until onActivityCreate runs.
     */
    private static ApplicationBillingManager applicationBillingManager;
    private final String TAG = "IAP_V3 - "+ApplicationBillingManager.class.toString();
    private BillingClient billingClient;
    private Activity activity;

    public static ApplicationBillingManager getInstance() {
        if (applicationBillingManager == null) {
            applicationBillingManager = new ApplicationBillingManager();
        }
        return applicationBillingManager;
    }

    @Override
    public void onPurchaseSuccessful(String productId, String orderId, String developerPayload, String transactionReceipt, String signature, String purchasingUserId, long purchaseState, long purchaseTime) {
        super.onPurchaseSuccessful(productId, orderId, developerPayload, transactionReceipt, signature, purchasingUserId, purchaseState, purchaseTime);
        if (Config.DEBUG) {
            EventLogger.IN_APP_BILLING.info("PLAN PURCHASE SUCCESSFUL - PRODUCT_ID = " + productId + ", orderId= " + orderId + "  devPayload= " + developerPayload);
        }
        // Returns before crediting the plan; grantEntitlement checks the same flag and then skips
        // consumption, so the purchase stays owned and is replayed by queryPurchases on a later
        // activity start.
        if (!AndroidGame.isUserDataInitialized()){
            if (Config.DEBUG) {
                EventLogger.IN_APP_BILLING.info("AndroidGame.isUserDataInitialized = false. Return before calling Plan.onPurchaseSuccess.");
            }
            String errorLog = "AndroidGame.isUserDataInitialized=false for productId=" + productId + ". Return before Plan.onPurchaseSuccess.";
            AndroidCustomLogger.getInstance().log(TAG + errorLog);
            AndroidCustomLogger.getInstance().handleException(new Exception("User Data not initialized"), LogEventType.IN_APP_PURCHASE);
            AndroidCustomLogger.getInstance().log(TAG + errorLog);
            return;
        }
        // Sale prefs and the stored product id are cleared only after the plan is credited.
        Plan.onPlanPurchaseSuccess(orderId, productId, developerPayload, transactionReceipt, signature, purchasingUserId, purchaseState, purchaseTime);
        OneTimeSalePopUp.deletePrefs();
        KiwiGame.deviceApp.setProductId(null);
    }

    @Override
    public void onPurchaseFailed(String productId, String orderId, String failureReason) {
        super.onPurchaseFailed(productId, orderId, failureReason);
        // A null productId, as sent by the purchase-update listener, becomes "failed_sku", which
        // makes the plan lookup below use the id stored by requestPurchase.
        if (productId == null)
            productId = "failed_sku";
        if (failureReason == null)
            failureReason = "";

        if (Config.DEBUG) {
            EventLogger.IN_APP_BILLING.info("PLAN PURCHASE FAILED - PRODUCT_ID = " + productId + ", orderId= " + orderId + "  failureReason= " + failureReason);
        }
        AndroidCustomLogger.getInstance().log(TAG + " PLAN PURCHASE FAILED - PRODUCT_ID = " + productId + ", orderId= " + orderId + "  failureReason= " + failureReason);

        if (KiwiGame.deviceApp != null) {
            // The GAME_DB helper is held for the plan lookup and the server call and is released
            // below.
            KiwiGame.deviceApp.getTempHelper(GenericDbHelper.DbType.GAME_DB, getClass());
            Plan purchasedPlan = AssetHelper.getPlansWithProductId(productId.equalsIgnoreCase("failed_sku") ? KiwiGame.deviceApp.getProductId() : productId);
            ServerApi.takeAction(ServerAction.PURCHASE_PLAN_FAILURE, purchasedPlan, orderId, Utility.toLowerCase(failureReason), null, BaseInAppPurchaseClient.appBillingManager.getBillingApiVersionTag(), true);
            // Example: the reason "User Canceled" lowercases to contain "user cancel", so a plan
            // named "exclusive_pack" triggers checkAndShow; "exclusive_energy", any non-exclusive
            // plan, any other reason or a null plan clears the sale prefs instead.
            if (purchasedPlan != null && failureReason.toLowerCase().contains("user cancel") && purchasedPlan.name.startsWith("exclusive_") && !purchasedPlan.name.toLowerCase().contains("energy"))
                OneTimeSalePopUp.checkAndShow(purchasedPlan);
            else
                OneTimeSalePopUp.deletePrefs();
            KiwiGame.deviceApp.releaseTempHelper(GenericDbHelper.DbType.GAME_DB, getClass());
        }
        AndroidCustomLogger.getInstance().handleException(new Exception("IN-APP PURCHASE FAILED " + failureReason), LogEventType.IN_APP_PURCHASE);
        KiwiGame.deviceApp.setProductId(null);
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // Lets the next getInstance build a new manager bound to the next activity.
        applicationBillingManager = null;
    }

    @Override
    public void onActivityCreate(final Activity activity, Handler handler) {
        super.onActivityCreate(activity, handler);

        this.activity = activity;
        // Receives the results of launchBillingFlow started in requestPurchase.
        PurchasesUpdatedListener purchasesUpdatedListener =
                new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(
                            BillingResult billingResult, List<Purchase> purchases) {
                        // OK with a null purchase list falls through to the last branch and is
                        // reported as a failure with the debug message.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                && purchases != null) {
                            for (Purchase purchase : purchases) {
                                handlePurchase(purchase);
                            }
                        } else if (billingResult.getResponseCode()
                                == BillingClient.BillingResponseCode.USER_CANCELED) {
                            // Handle an error caused by a user cancelling the purchase flow.
                            Log.i(TAG, "User canceled the purchase flow.");
                            // No product id is available here; onPurchaseFailed falls back to the
                            // one stored by requestPurchase.
                            onPurchaseFailed(null, null, "User Canceled");
                        } else {
                            // Handle any other error codes.
                            Log.e(TAG, "onPurchasesUpdated error: " + billingResult.getDebugMessage());
                            onPurchaseFailed(null, null, billingResult.getDebugMessage());
                        }
                    }
                };

        // enablePendingPurchases lets the client deliver PENDING purchases, which handlePurchase
        // only logs.
        billingClient = BillingClient.newBuilder(activity)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    Log.i(TAG, "Billing setup finished. Querying purchases.");
                    // Replays purchases the account already owns, e.g. ones left unconsumed
                    // because user data was not ready.
                    queryPurchases();
                } else {
                    Log.e(TAG, "Billing setup failed: " + billingResult.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only logged; requestPurchase checks isReady before each flow and fails while the
                // client is not ready.
                Log.w(TAG, "Billing service disconnected.");
            }
        });
    }

    private void handlePurchase(final Purchase purchase) {
        // Only the first SKU of a purchase is used for logging and crediting.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                // Entitlement is granted only after the acknowledgement succeeds; on failure the
                // purchase stays unacknowledged and is handled again on the next query.
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                            Log.i(TAG, "Purchase acknowledged: " + purchase.getSkus().get(0));
                            // Grant entitlement to the user.
                            grantEntitlement(purchase);
                        } else {
                            Log.e(TAG, "Failed to acknowledge purchase: " + billingResult.getDebugMessage());
                        }
                    }
                });
            } else {
                // Purchase is already acknowledged, grant entitlement
                grantEntitlement(purchase);
            }
        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            Log.i(TAG, "Purchase is pending: " + purchase.getSkus().get(0));
        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
            Log.w(TAG, "Purchase is in unspecified state: " + purchase.getSkus().get(0));
        }
    }

    private void grantEntitlement(Purchase purchase) {
        Log.i(TAG, "Granting entitlement for: " + purchase.getSkus().get(0));
        // The original JSON is passed as the transaction receipt, and purchasingUserId is null.
        onPurchaseSuccessful(purchase.getSkus().get(0), purchase.getOrderId(), purchase.getDeveloperPayload(), purchase.getOriginalJson(), purchase.getSignature(), null, purchase.getPurchaseState(), purchase.getPurchaseTime());
        // Consumption waits for the plan to be credited, so a purchase made before user data loads
        // is not used up.
        if (!AndroidGame.isUserDataInitialized())
            return;

        // Consume the purchase
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        // Consuming lets the same in-app product be bought again; consume errors are only logged.
        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.i(TAG, "Purchase consumed successfully: " + purchaseToken);
                } else {
                    Log.e(TAG, "Failed to consume purchase: " + billingResult.getDebugMessage());
                }
            }
        });
    }

    private void queryPurchases() {
        // Only INAPP purchases are queried, matching the SKU type used in requestPurchase.
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    for (Purchase purchase : purchases) {
                        handlePurchase(purchase);
                    }
                } else {
                    Log.e(TAG, "Query purchases failed: " + billingResult.getDebugMessage());
                }
            }
        });
    }

    @Override
    public boolean requestPurchase(final String productId, String payload) {
        // Stored before the ready check, so onPurchaseFailed can resolve the plan on every failure
        // path.
        KiwiGame.deviceApp.setProductId(productId);
        if (billingClient != null && billingClient.isReady()) {
            List<String> skuList = new ArrayList<>();
            skuList.add(productId);
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

            billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                    if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                        if (skuDetailsList.size() > 0) {
                            // Only one SKU was requested, so the first entry is that product.
                            SkuDetails skuDetails = skuDetailsList.get(0);
                            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                    .setSkuDetails(skuDetails)
                                    .build();
                            billingClient.launchBillingFlow(activity, flowParams);
                        } else {
                            // An empty list means Play returned no details for this product id.
                            Log.e(TAG, "SKU not found: " + productId);
                            onPurchaseFailed(productId, null, "SKU not found");
                        }
                    } else {
                        Log.e(TAG, "querySkuDetailsAsync error: " + billingResult.getDebugMessage());
                        onPurchaseFailed(productId, null, billingResult.getDebugMessage());
                    }
                }
            });
            return true;
        } else {
            Log.e(TAG, "BillingClient is not ready.");
            // On this path the failure is reported at once, on the calling thread, before
            // returning false.
            onPurchaseFailed(productId, null, "BillingClient not ready");
            return false;
        }
    }
}
