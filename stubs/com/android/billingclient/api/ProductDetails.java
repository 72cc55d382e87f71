package com.android.billingclient.api;

import java.text.NumberFormat;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Play Billing's details of one product, made for each product the app asks for
 * (see BillingClient). This store takes no money: every offer is priced at zero, in the currency
 * of the device's locale. An in-app product has a one-time offer, a subscription one offer with
 * one pricing phase.
 */
public class ProductDetails {
    private final String mProductId;
    private final String mProductType;

    ProductDetails(String productId, String productType) {
        mProductId = productId;
        mProductType = productType;
    }

    public String getProductId() {
        return mProductId;
    }

    public String getProductType() {
        return mProductType;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return BillingClient.SkuType.INAPP.equals(mProductType) ? new OneTimePurchaseOfferDetails() : null;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return BillingClient.SkuType.SUBS.equals(mProductType)
                ? Collections.singletonList(new SubscriptionOfferDetails(offerToken())) : null;
    }

    /**
     * Made from the product id, so "monthly" gets "monthly:offer"; Play's offer tokens are opaque.
     */
    String offerToken() {
        return mProductId + ":offer";
    }

    static String formattedPrice() {
        return NumberFormat.getCurrencyInstance().format(0);
    }

    static String priceCurrencyCode() {
        return NumberFormat.getCurrencyInstance().getCurrency().getCurrencyCode();
    }

    public static class OneTimePurchaseOfferDetails {
        public String getFormattedPrice() {
            return formattedPrice();
        }

        public long getPriceAmountMicros() {
            return 0;
        }

        public String getPriceCurrencyCode() {
            return priceCurrencyCode();
        }
    }

    public static class SubscriptionOfferDetails {
        private final String mOfferToken;

        SubscriptionOfferDetails(String offerToken) {
            mOfferToken = offerToken;
        }

        public String getOfferToken() {
            return mOfferToken;
        }

        public PricingPhases getPricingPhases() {
            return new PricingPhases();
        }
    }

    public static class PricingPhases {
        public List<PricingPhase> getPricingPhaseList() {
            return Collections.singletonList(new PricingPhase());
        }
    }

    public static class PricingPhase {
        public String getFormattedPrice() {
            return formattedPrice();
        }

        public long getPriceAmountMicros() {
            return 0;
        }

        public String getPriceCurrencyCode() {
            return priceCurrencyCode();
        }
    }
}
