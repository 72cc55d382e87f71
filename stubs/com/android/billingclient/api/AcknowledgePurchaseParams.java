package com.android.billingclient.api;

/** Stand-in for Play Billing's acknowledge request: the token of the purchase (see BillingClient). */
public class AcknowledgePurchaseParams {
    String purchaseToken;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final AcknowledgePurchaseParams mParams = new AcknowledgePurchaseParams();

        public Builder setPurchaseToken(String purchaseToken) {
            mParams.purchaseToken = purchaseToken;
            return this;
        }

        /**
         * Builds without a token; Play's throws.
         */
        public AcknowledgePurchaseParams build() {
            return mParams;
        }
    }
}
