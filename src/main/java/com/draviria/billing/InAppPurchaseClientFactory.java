/*
 * Creates the in-app purchase client that matches a store id string. It is a lazily created
 * singleton. The lowercased id is looked up in a map built from the enum's store names. "amazon"
 * yields the Amazon client. "google", "tstore" and any unknown id, including one with no match,
 * yield the Android billing client.
 */
package com.draviria.billing;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.draviria.Log.LogTag;
import com.draviria.billing.amazon.AmazonInAppPurchaseClient;

import java.util.HashMap;

public class InAppPurchaseClientFactory {
    private static InAppPurchaseClientFactory iapClientFactory;
    /**
     * Class.toString() yields "class " followed by the fully qualified name, which becomes the log
     * tag.
     */
    private final String TAG = InAppPurchaseClientFactory.class.toString();

    public static InAppPurchaseClientFactory getInstance() {
        if(iapClientFactory == null) {
            iapClientFactory = new InAppPurchaseClientFactory();
        }
        return iapClientFactory;
    }
    
    public BaseInAppPurchaseClient createIAPClient(String StoreId, Activity activity, Handler iabHandler, String devPayload) {
        // Lowercasing lets "Amazon" or "GOOGLE" match the lowercase map keys; a null StoreId
        // throws NullPointerException here.
        IAPStoreId iapStoreId = IAPStoreId.getStoreId(StoreId.toLowerCase());
        // Unknown store ids fall back to the Android client
        if (iapStoreId == null) {
            return new AndroidInAppPurchaseClient(activity, iabHandler, devPayload);
        }
        switch (iapStoreId) {
            case AMAZON_STORE_IAP_STORE_ID:
                Log.i(LogTag.IN_APP_AMAZON_PURCHASE.name(), "Creating Amazon IAP Client");
                return new  AmazonInAppPurchaseClient(activity, iabHandler, devPayload);
            case GOOGLE_STORE_IAP_STORE_ID:
                Log.v(TAG, "Creating Google/ Android IAP Client");
                return new AndroidInAppPurchaseClient(activity, iabHandler, devPayload);
            // Reached by T_STORE_IAP_STORE_ID, which has no dedicated client.
            default:
                return new AndroidInAppPurchaseClient(activity, iabHandler, devPayload);
        }
    }

    private enum IAPStoreId {
        AMAZON_STORE_IAP_STORE_ID("amazon"),
        GOOGLE_STORE_IAP_STORE_ID("google"),
        T_STORE_IAP_STORE_ID("tstore");

        private String storeId;
        /**
         * Filled once in the static block below from each constant's storeId; lookups are exact,
         * case-sensitive string matches.
         */
        private static HashMap<String, IAPStoreId> storeIdMap = new HashMap<String, IAPStoreId>();
        
        static {
            for(IAPStoreId storeIdEnum: IAPStoreId.values()) {
                storeIdMap.put(storeIdEnum.storeId, storeIdEnum);
            }
        }
        
        /**
         * Returns null for ids not in the map, which createIAPClient treats as the Android
         * default.
         */
        public static IAPStoreId getStoreId(String id) {
            return storeIdMap.get(id);
        }

        IAPStoreId(String sId) {
            storeId = sId;
        }
    }
}
