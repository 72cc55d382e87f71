package com.android.billingclient.api;

/** Stand-in for Play Billing's purchase-history request: the product type asked for (see BillingClient). */
public class QueryPurchaseHistoryParams {
    String productType;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final QueryPurchaseHistoryParams mParams = new QueryPurchaseHistoryParams();

        public Builder setProductType(String productType) {
            mParams.productType = productType;
            return this;
        }

        public QueryPurchaseHistoryParams build() {
            return mParams;
        }
    }
}
