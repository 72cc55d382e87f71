package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Play Billing's product-details listener (see BillingClient). */
public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
