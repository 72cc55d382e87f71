/*
 * Its own mGoogleAdId hides the AnalyticsBase field, and GetGoogleAdId reads this one. It stays
 * null until a subclass sets it.
 */
package com.nf.analytics;

public class AdjustBase extends AnalyticsBase {
    protected String mGoogleAdId;

    @Override
    public String GetGoogleAdId() {
        return mGoogleAdId;
    }

    /**子类复写
     * @hide
     */
    public String GetAdId() {
        return "";
    }

    public void onEvent(String id) {

    }
}
