package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;

/**
 * Stand-in for the AppLovin MAX SDK's interstitial ad of one unit id; it serves a placeholder
 * (see FullscreenAd).
 */
public class MaxInterstitialAd {
    private final FullscreenAd mAd;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        mAd = new FullscreenAd(adUnitId, activity, MaxAdFormat.INTERSTITIAL);
    }

    public void setListener(MaxAdListener listener) {
        mAd.setListener(listener);
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        mAd.setRevenueListener(listener);
    }

    public void setLocalExtraParameter(String key, Object value) {
        mAd.setLocalExtraParameter(key, value);
    }

    public void loadAd() {
        mAd.loadAd();
    }

    public boolean isReady() {
        return mAd.isReady();
    }

    public void showAd() {
        mAd.showAd();
    }

    public void destroy() {
        mAd.destroy();
    }
}
