package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for Google Play Billing's BillingClient, whose service lives in the Play Store app and
 * cannot be had here. It connects, lists the products it is asked for, and answers unpaid: a
 * purchase flow ends canceled by the user and no purchase is owned. Owned purchases, consumed and
 * acknowledged as the app asks, are kept for the process like the store keeps them for the
 * account. Answers come back on the main thread, later, as the service's do.
 * Only the test* hooks at the end can make a purchase succeed, own one, read what is owned, or make
 * the service or a feature unavailable; the SDK and the example never call them.
 */
public class BillingClient {
    public @interface BillingResponseCode {
        int FEATURE_NOT_SUPPORTED = -2;
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
        int DEVELOPER_ERROR = 5;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    // the store's side, shared by all clients of the process
    private static final List<Purchase> sOwned = new ArrayList<>();
    private static final List<PurchaseHistoryRecord> sHistory = new ArrayList<>();
    private static final Set<String> sUnsupportedFeatures = new HashSet<>();
    private static boolean sServiceUnavailable;
    private static int sNextPurchaseResult = BillingResponseCode.USER_CANCELED;
    private static int sOrders;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener mPurchasesUpdatedListener;
    private boolean mReady;

    private BillingClient(PurchasesUpdatedListener listener) {
        mPurchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener mListener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds without a listener or enablePendingPurchases, which Play Billing's builder
         * requires and throws without.
         */
        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }

    public boolean isReady() {
        return mReady;
    }

    public void startConnection(BillingClientStateListener listener) {
        mMainHandler.post(() -> {
            if (sServiceUnavailable) {
                listener.onBillingServiceDisconnected();
            } else {
                mReady = true;
                listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
            }
        });
    }

    public void endConnection() {
        mReady = false;
    }

    public BillingResult isFeatureSupported(String feature) {
        return sUnsupportedFeatures.contains(feature)
                ? result(BillingResponseCode.FEATURE_NOT_SUPPORTED, "Feature " + feature + " is not supported")
                : result(BillingResponseCode.OK, "");
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> list = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            // Any id gets details, where Play Billing returns only products set up for the app.
            list.add(new ProductDetails(product.productId, product.productType));
        }
        mMainHandler.post(() -> listener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), list));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> list = new ArrayList<>();
        for (String sku : params.skus) {
            list.add(new SkuDetails(sku, params.type));
        }
        mMainHandler.post(() -> listener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), list));
    }

    /**
     * Shows no purchase screen: the flow ends at once with the next purchase result, USER_CANCELED
     * unless a test set another. A product already owned answers ITEM_ALREADY_OWNED, a subscription
     * without one of its offers DEVELOPER_ERROR.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String productId;
        String productType;
        boolean offerMissing = false;
        if (params.skuDetails != null) {
            productId = params.skuDetails.getSku();
            productType = params.skuDetails.getType();
        } else {
            BillingFlowParams.ProductDetailsParams first = params.productDetailsParamsList.get(0);
            productId = first.productDetails.getProductId();
            productType = first.productDetails.getProductType();
            offerMissing = SkuType.SUBS.equals(productType)
                    && !first.productDetails.offerToken().equals(first.offerToken);
        }
        int code = sNextPurchaseResult;
        sNextPurchaseResult = BillingResponseCode.USER_CANCELED;
        List<Purchase> purchases = null;
        if (isOwned(productId)) {
            code = BillingResponseCode.ITEM_ALREADY_OWNED;
        } else if (offerMissing) {
            code = BillingResponseCode.DEVELOPER_ERROR;
        } else if (code == BillingResponseCode.OK) {
            purchases = new ArrayList<>();
            purchases.add(own(productType, productId));
        }
        BillingResult answer = result(code, code == BillingResponseCode.OK ? "" : "Purchase of " + productId + " not made");
        List<Purchase> updated = purchases;
        mMainHandler.post(() -> mPurchasesUpdatedListener.onPurchasesUpdated(answer, updated));
        return result(BillingResponseCode.OK, "");
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> list = new ArrayList<>();
        for (Purchase purchase : sOwned) {
            if (purchase.mProductType.equals(params.productType)) {
                list.add(purchase);
            }
        }
        mMainHandler.post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), list));
    }

    public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, PurchaseHistoryResponseListener listener) {
        List<PurchaseHistoryRecord> list = new ArrayList<>();
        for (PurchaseHistoryRecord record : sHistory) {
            if (record.mProductType.equals(params.productType)) {
                list.add(record);
            }
        }
        mMainHandler.post(() -> listener.onPurchaseHistoryResponse(result(BillingResponseCode.OK, ""), list));
    }

    /** Consuming gives the in-app product up, so that it can be bought again. */
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        for (Iterator<Purchase> it = sOwned.iterator(); it.hasNext(); ) {
            Purchase purchase = it.next();
            if (purchase.getPurchaseToken().equals(params.purchaseToken) && SkuType.INAPP.equals(purchase.mProductType)) {
                it.remove();
                code = BillingResponseCode.OK;
            }
        }
        BillingResult answer = result(code, "");
        mMainHandler.post(() -> listener.onConsumeResponse(answer, params.purchaseToken));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        for (Purchase purchase : sOwned) {
            if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                purchase.mAcknowledged = true;
                code = BillingResponseCode.OK;
            }
        }
        BillingResult answer = result(code, "");
        mMainHandler.post(() -> listener.onAcknowledgePurchaseResponse(answer));
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    private static boolean isOwned(String productId) {
        for (Purchase purchase : sOwned) {
            if (purchase.getProducts().contains(productId)) {
                return true;
            }
        }
        return false;
    }

    private static Purchase own(String productType, String productId) {
        sOrders++;
        Purchase purchase = new Purchase(productType, productId, "order-" + sOrders, UUID.randomUUID().toString(),
                System.currentTimeMillis());
        sOwned.add(purchase);
        sHistory.add(new PurchaseHistoryRecord(productType, purchase.getOriginalJson()));
        return purchase;
    }

    // ---- test hooks: only tests call these ----

    /** The next purchase flow ends with this response code; OK buys the product. */
    public static void testSetNextPurchaseResult(int responseCode) {
        sNextPurchaseResult = responseCode;
    }

    /** The account owns this product, bought and not yet acknowledged. */
    public static void testAddOwnedPurchase(String productType, String productId) {
        own(productType, productId);
    }

    /** What the account owns now: consumed purchases are gone, acknowledged ones say so. */
    public static List<Purchase> testOwnedPurchases() {
        return new ArrayList<>(sOwned);
    }

    public static void testSetFeatureSupported(String feature, boolean supported) {
        if (supported) {
            sUnsupportedFeatures.remove(feature);
        } else {
            sUnsupportedFeatures.add(feature);
        }
    }

    /** While unavailable, each connection attempt ends disconnected. */
    public static void testSetServiceAvailable(boolean available) {
        sServiceUnavailable = !available;
    }

    public static void testReset() {
        sOwned.clear();
        sHistory.clear();
        sUnsupportedFeatures.clear();
        sServiceUnavailable = false;
        sNextPurchaseResult = BillingResponseCode.USER_CANCELED;
    }
}
