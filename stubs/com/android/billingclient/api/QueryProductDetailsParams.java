package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Play Billing's product-details request: the products asked for (see BillingClient). */
public class QueryProductDetailsParams {
    List<Product> products = new ArrayList<>();

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final QueryProductDetailsParams mParams = new QueryProductDetailsParams();

        public Builder setProductList(List<Product> products) {
            // Takes an empty or mixed-type list, which Play Billing's builder rejects.
            mParams.products = new ArrayList<>(products);
            return this;
        }

        public QueryProductDetailsParams build() {
            return mParams;
        }
    }

    /** One product asked for: its id and type. */
    public static class Product {
        String productId;
        String productType;

        public static Builder newBuilder() {
            return new Builder();
        }

        public static class Builder {
            private final Product mProduct = new Product();

            public Builder setProductId(String productId) {
                mProduct.productId = productId;
                return this;
            }

            public Builder setProductType(String productType) {
                mProduct.productType = productType;
                return this;
            }

            public Product build() {
                return mProduct;
            }
        }
    }
}
