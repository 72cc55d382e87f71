package com.android.billingclient.api;

/** Stand-in for Play Billing's consume request: the token of the purchase (see BillingClient). */
public class ConsumeParams {
    String purchaseToken;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final ConsumeParams mParams = new ConsumeParams();

        public Builder setPurchaseToken(String purchaseToken) {
            mParams.purchaseToken = purchaseToken;
            return this;
        }

        /**
         * Builds without a token; Play's throws.
         */
        public ConsumeParams build() {
            return mParams;
        }
    }
}
