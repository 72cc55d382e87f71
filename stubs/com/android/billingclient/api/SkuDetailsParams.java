package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Play Billing's older SKU-details request: the ids and their type (see BillingClient). */
public class SkuDetailsParams {
    List<String> skus = new ArrayList<>();
    String type;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final SkuDetailsParams mParams = new SkuDetailsParams();

        public Builder setSkusList(List<String> skus) {
            mParams.skus = new ArrayList<>(skus);
            return this;
        }

        public Builder setType(String type) {
            mParams.type = type;
            return this;
        }

        public SkuDetailsParams build() {
            return mParams;
        }
    }
}
