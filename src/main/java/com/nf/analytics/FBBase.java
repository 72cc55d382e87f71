/*
 * Base for the adapter that AdapterManager registers as nf_firebase_lib, adding remote-value
 * lookups. The static getters find the adapter through GameEntry.Adapter().GetFBBase() and
 * delegate to the instance getters. When no adapter is found they fall back to a default. The
 * instance getters here return only defaults until a subclass overrides them.
 */
package com.nf.analytics;

import com.nf.ad.AdInfo;
import com.nf.entry.GameEntry;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FBBase extends AnalyticsBase {
    public static long GetLongValue(String remoteKey) {
        return GetLongValue(remoteKey, 0);
    }
    /**
     * For example, with no adapter found, GetLongValue(key, 5) returns 5. With a plain FBBase
     * found it also returns 5, because getLongValue hands back defaultV.
     */
    public static long GetLongValue(String remoteKey, long defaultV) {
        FBBase fbBase = GameEntry.Adapter().GetFBBase();
        if (fbBase != null) {
            return fbBase.getLongValue(remoteKey, defaultV);
        }
        return defaultV;
    }


    /**
     * With no adapter found this returns 0, the same value the base getDouble gives, so the two
     * cases look alike to the caller.
     */
    public static double GetDouble(String remoteKey) {
        FBBase fbBase = GameEntry.Adapter().GetFBBase();
        if (fbBase != null) {
            return fbBase.getDouble(remoteKey);
        }
        return 0;
    }

    public long getLongValue(String remoteKey, long defaultV) {
        return defaultV;
    }

    public long getLongValue(String remoteKey) {
        return getLongValue(remoteKey, 0);
    }

    public double getDouble(String remoteKey) {
        return 0;
    }
    public void setConsent() {

    }

    public void AnalyticsAdTaiChi(AdInfo adInfo) {

    }

    public void analyticsCMP() {

    }

    public static String GetStrValue(String remoteKey) {
        FBBase fbBase = GameEntry.Adapter().GetFBBase();
        if (fbBase != null) {
            return fbBase.getStrValue(remoteKey);
        }
        return "";
    }

    public String getStrValue(String remoteKey) {
        return "";
    }

    @Override
    public void SetUserProperty(String key, String value) {

    }

    /**
     * Remote key names with source retention. The same names and values also appear in
     * GABase.RemoteKey.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RemoteKey {
        String StarFavorSplash = "star_favor_splash";
        String MoreGameList = "MoreGameList";
        String EventJson = "_event_json";
        String AdJson = "_ad_json";
    }
}
