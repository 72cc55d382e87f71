package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's record of a past purchase (see BillingClient): the purchase's JSON as
 * it was when it was made; it stays after the purchase is consumed.
 */
public class PurchaseHistoryRecord {
    final String mProductType;
    /**
     * No getter here, unlike Play's.
     */
    private final String mOriginalJson;

    PurchaseHistoryRecord(String productType, String originalJson) {
        mProductType = productType;
        mOriginalJson = originalJson;
    }

    @Override
    public String toString() {
        return "PurchaseHistoryRecord. Json: " + mOriginalJson;
    }
}
