/*
 * Returns the first product id of a Billing Library purchase, or an empty string when it has none.
 */
package com.nf.pay;

import com.android.billingclient.api.Purchase;

public class PurchaseUtil {
    public static String getSku(Purchase purchase) {
        if (purchase.getProducts().size() > 0) {
            return purchase.getProducts().get(0);
        }
        return "";
    }
}
