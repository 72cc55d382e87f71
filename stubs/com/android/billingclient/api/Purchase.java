package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Play Billing's purchase: one product bought through BillingClient, with its order,
 * token, time, state and whether it has been acknowledged. Its original JSON holds the same values.
 */
public class Purchase {
    public @interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }

    final String mProductType;
    private final String mProductId;
    private final String mOrderId;
    private final String mPurchaseToken;
    private final long mPurchaseTime;
    boolean mAcknowledged;

    Purchase(String productType, String productId, String orderId, String purchaseToken, long purchaseTime) {
        mProductType = productType;
        mProductId = productId;
        mOrderId = orderId;
        mPurchaseToken = purchaseToken;
        mPurchaseTime = purchaseTime;
    }

    public List<String> getProducts() {
        return Collections.singletonList(mProductId);
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getPurchaseToken() {
        return mPurchaseToken;
    }

    public long getPurchaseTime() {
        return mPurchaseTime;
    }

    /**
     * Always PURCHASED: this stub never makes a pending purchase, which Play can.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    /**
     * Always 1, where Play reports more for multi-quantity purchases.
     */
    public int getQuantity() {
        return 1;
    }

    public boolean isAcknowledged() {
        return mAcknowledged;
    }

    public String getOriginalJson() {
        try {
            return new JSONObject()
                    .put("orderId", mOrderId)
                    .put("productId", mProductId)
                    .put("purchaseTime", mPurchaseTime)
                    .put("purchaseState", getPurchaseState())
                    .put("purchaseToken", mPurchaseToken)
                    .put("quantity", getQuantity())
                    .put("acknowledged", mAcknowledged)
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + getOriginalJson();
    }
}
