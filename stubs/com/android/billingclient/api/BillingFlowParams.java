package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play Billing's purchase-flow request: the product to buy, given either as older
 * SkuDetails or as a list of ProductDetails with an offer (see BillingClient).
 */
public class BillingFlowParams {
    SkuDetails skuDetails;
    List<ProductDetailsParams> productDetailsParamsList = new ArrayList<>();

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BillingFlowParams mParams = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) {
            mParams.skuDetails = skuDetails;
            return this;
        }

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> list) {
            mParams.productDetailsParamsList = new ArrayList<>(list);
            return this;
        }

        /**
         * Builds with no product given, where Play Billing's builder throws.
         */
        public BillingFlowParams build() {
            return mParams;
        }
    }

    /** One product of the flow and the offer chosen for it. */
    public static class ProductDetailsParams {
        ProductDetails productDetails;
        String offerToken;

        public static Builder newBuilder() {
            return new Builder();
        }

        public static class Builder {
            private final ProductDetailsParams mParams = new ProductDetailsParams();

            public Builder setProductDetails(ProductDetails productDetails) {
                mParams.productDetails = productDetails;
                return this;
            }

            public Builder setOfferToken(String offerToken) {
                mParams.offerToken = offerToken;
                return this;
            }

            public ProductDetailsParams build() {
                return mParams;
            }
        }
    }
}
