package com.android.billingclient.api;

/** Stand-in for Play Billing's owned-purchases request: the product type asked for (see BillingClient). */
public class QueryPurchasesParams {
    String productType;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final QueryPurchasesParams mParams = new QueryPurchasesParams();

        public Builder setProductType(String productType) {
            mParams.productType = productType;
            return this;
        }

        /**
         * Builds with no type; Play's throws.
         */
        public QueryPurchasesParams build() {
            return mParams;
        }
    }
}
