package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;

/**
 * Stand-in for the AppLovin MAX SDK's app-open ad of one unit id; it serves a placeholder (see
 * FullscreenAd).
 */
public class MaxAppOpenAd {
    private final FullscreenAd mAd;

    public MaxAppOpenAd(String adUnitId, Activity activity) {
        mAd = new FullscreenAd(adUnitId, activity, MaxAdFormat.APP_OPEN);
    }

    public void setListener(MaxAdListener listener) {
        mAd.setListener(listener);
    }

    public void loadAd() {
        mAd.loadAd();
    }

    public boolean isReady() {
        return mAd.isReady();
    }

    public void showAd(String placement) {
        mAd.showAd();
    }
}
