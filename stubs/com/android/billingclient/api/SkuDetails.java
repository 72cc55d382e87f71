package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's older details of one product, made for each id the app asks for
 * (see BillingClient and ProductDetails: priced at zero, in the currency of the device's locale).
 */
public class SkuDetails {
    private final String mSku;
    private final String mType;

    SkuDetails(String sku, String type) {
        mSku = sku;
        mType = type;
    }

    public String getSku() {
        return mSku;
    }

    String getType() {
        return mType;
    }

    public String getPrice() {
        return ProductDetails.formattedPrice();
    }

    public long getPriceAmountMicros() {
        return 0;
    }

    public String getPriceCurrencyCode() {
        return ProductDetails.priceCurrencyCode();
    }
}
