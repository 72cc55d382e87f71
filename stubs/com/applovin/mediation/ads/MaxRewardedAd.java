package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AppLovin MAX SDK's rewarded ad: one instance per unit id and activity; it
 * serves a placeholder whose video ends after FullscreenAd.VIDEO_MILLIS (see FullscreenAd).
 */
public class MaxRewardedAd {
    private static final Map<String, MaxRewardedAd> sInstances = new HashMap<>();

    private final String mKey;
    private final FullscreenAd mAd;

    private MaxRewardedAd(String key, String adUnitId, Activity activity) {
        mKey = key;
        mAd = new FullscreenAd(adUnitId, activity, MaxAdFormat.REWARDED);
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        String key = adUnitId + "@" + System.identityHashCode(activity);
        MaxRewardedAd ad = sInstances.get(key);
        if (ad == null) {
            ad = new MaxRewardedAd(key, adUnitId, activity);
            sInstances.put(key, ad);
        }
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) {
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
        synchronized (MaxRewardedAd.class) {
            sInstances.remove(mKey);
        }
    }
}
