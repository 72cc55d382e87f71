package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AppLovin MAX SDK's rewarded ad: one instance per unit id and activity; it
 * serves a placeholder whose video ends after FullscreenAd.VIDEO_MILLIS (see FullscreenAd).
 */
public class MaxRewardedAd extends FullscreenAd {
    private static final Map<String, MaxRewardedAd> sInstances = new HashMap<>();

    private final String mKey;

    private MaxRewardedAd(String key, String adUnitId, Activity activity) {
        super(adUnitId, activity, MaxAdFormat.REWARDED);
        mKey = key;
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

    @Override
    public void destroy() {
        super.destroy();
        synchronized (MaxRewardedAd.class) {
            sInstances.remove(mKey);
        }
    }
}
