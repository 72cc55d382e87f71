package com.applovin.mediation;

import android.app.Activity;

import com.applovin.sdk.AppLovinSdkUtils;

/**
 * Stand-in for the AppLovin MAX SDK's ad formats: a label each, and the banner's adaptive size.
 */
public class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat("banner");
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat("interstitial");
    public static final MaxAdFormat REWARDED = new MaxAdFormat("rewarded");
    public static final MaxAdFormat APP_OPEN = new MaxAdFormat("app_open");
    public static final MaxAdFormat NATIVE = new MaxAdFormat("native");

    private final String mLabel;

    private MaxAdFormat(String label) {
        mLabel = label;
    }

    public String getLabel() {
        return mLabel;
    }

    /** Height in dp: 90 on screens at least 728 dp wide, else 50. */
    public AppLovinSdkUtils.Size getAdaptiveSize(Activity activity) {
        int widthDp = activity.getResources().getConfiguration().screenWidthDp;
        return new AppLovinSdkUtils.Size(widthDp >= 728 ? 90 : 50);
    }
}
