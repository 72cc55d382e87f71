package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;

/**
 * Stand-in for the AppLovin MAX SDK's app-open ad of one unit id; it serves a placeholder (see
 * FullscreenAd).
 */
public class MaxAppOpenAd extends FullscreenAd {
    public MaxAppOpenAd(String adUnitId, Activity activity) {
        super(adUnitId, activity, MaxAdFormat.APP_OPEN);
    }

    public void showAd(String placement) {
        showAd();
    }
}
