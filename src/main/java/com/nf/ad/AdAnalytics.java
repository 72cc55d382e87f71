package com.nf.ad;

import com.nf.entry.GameEntry;
import com.nf.util.NFBundle;
import com.nf.util.NFString;
import com.nf.util.NFTimes;

/**
 * Records each step of an ad (load, show, impression, reward, revenue, click, close, failures) as
 * an analytics event of the Firebase lib, when it is registered.
 */
public class AdAnalytics {
    private static String mPlatform = "";
    /**
     * Set by AnaInit; AnaInitSuccess reports the milliseconds since then.
     */
    private static long mInitTime;

    public static void SetPlatform(String platform) {
        mPlatform = platform;
    }

    public static void AnaInit() {
        mInitTime = NFTimes.CurrentTimeMillis();
        // -1 revenue and time keep both fields out of the init event.
        Analytics("", "ad_sdk_init", "", "", "", -1, -1);
    }

    public static void AnaInitSuccess() {
        Analytics("", "ad_sdk_init_success", "", "", "", -1, NFTimes.CurrentTimeMillis() - mInitTime);
    }

    /**
     * Empty texts and negative revenue or time are left out of the event.
     */
    public static void Analytics(String adType, String eventName, String placeId, String adInfo,
                                 String msg, double revenue, long time) {
        // Without the Firebase lib, no event is recorded.
        if (GameEntry.FBBase() == null) {
            return;
        }
        NFBundle bundle = NFBundle.Create();
        bundle.putBundle("ad_platform", mPlatform);
        put(bundle, "ad_type", adType);
        put(bundle, "place_id", placeId);
        put(bundle, "ad_info", adInfo);
        put(bundle, "msg", msg);
        // Zero revenue is still sent; only a negative value is dropped.
        if (revenue >= 0) {
            bundle.putBundle("revenue", revenue);
        }
        if (time >= 0) {
            bundle.putBundle("time", time);
        }
        GameEntry.FBBase().OnEvent(eventName, bundle);
        // The bundle goes back to its pool here, so nothing may hold it past OnEvent.
        bundle.recycle();
    }

    private static void put(NFBundle bundle, String key, String value) {
        if (!NFString.IsNullOrEmpty(value)) {
            bundle.putBundle(key, value);
        }
    }
}
