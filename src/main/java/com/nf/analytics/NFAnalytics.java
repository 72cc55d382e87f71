/*
 * Static helpers that turn ad and SDK events into NFBundle payloads and pass them to the adapter
 * from GameEntry.FBBase(). The per-format wrappers only fix the type string, such as splash,
 * banner or reward, and forward to the seven-argument Analytics. That overload is the only one
 * that also pushes the bundle through NFNotification. Each Analytics overload takes a pooled
 * bundle, fills it, sends it and recycles it, so a receiver must not keep the bundle after OnEvent
 * returns.
 */
package com.nf.analytics;

import com.nf.entry.GameEntry;
import com.nf.notification.NFNotification;
import com.nf.util.NFBundle;
import com.nf.util.NFString;

public class NFAnalytics {

    /**
     * Passes -1 as the error code. The four-argument int Analytics treats that as no error and
     * leaves nf_error out.
     */
    public static void Analytics_Initialization(String event, String param, String value) {
        Analytics(event, param, value, -1);
    }

    public static void Analytics_s(String event, String param, String value, String adName /*加载三方广告网络名字*/, String adEmptyErrorCode) {
        Analytics(event, "splash", param, value, adName, adEmptyErrorCode, "");
    }

    public static void Analytics_b(String event, String param, String value, String adName /*加载三方广告网络名字*/, String adEmptyErrorCode) {
        Analytics(event, "banner", param, value, adName, adEmptyErrorCode, "");
    }

    public static void Analytics_nb(String event, String param, String value, String adName /*加载三方广告网络名字*/, String adEmptyErrorCode) {
        Analytics(event, "nativeBanner", param, value, adName, adEmptyErrorCode, "");
    }

    public static void Analytics_nt(String event, String param, String value, String adName /*加载三方广告网络名字*/, String adEmptyErrorCode) {
        Analytics(event, "nativeTop", param, value, adName, adEmptyErrorCode, "");
    }

    public static void Analytics_na_int(String event, String param, String value, String adName /*加载三方广告网络名字*/, String adEmptyErrorCode) {
        Analytics(event, "native-int", param, value, adName, adEmptyErrorCode, "");
    }

    /**
     * Forwards with an empty session id, which the seven-argument Analytics leaves out because it
     * skips values for which NFString.IsNullOrEmpty holds.
     */
    public static void Analytics_int(String event, String param, String value, String adName /*加载三方广告网络名字*/, String adEmptyErrorCode) {
        Analytics_int(event, param, value, adName, adEmptyErrorCode, "");
    }

    public static void Analytics_int(String event, String param, String value, String adName /*加载三方广告网络名字*/, String adEmptyErrorCode, String sessionId) {
        Analytics(event, "int", param, value, adName, adEmptyErrorCode, sessionId);
    }

    public static void Analytics_rv(String event, String param, String value, String adName, String adEmptyErrorCode) {
        Analytics_rv(event, param, value, adName, adEmptyErrorCode, "");
    }

    public static void Analytics_rv(String event, String param, String value, String adName, String adEmptyErrorCode, String sessionId) {
        Analytics(event, "reward", param, value, adName, adEmptyErrorCode, sessionId);
    }

    public static void Analytics_rv_int(String event, String param, String value, String adName, String adEmptyErrorCode) {
        Analytics(event, "reward-int", param, value, adName, adEmptyErrorCode, "");
    }

    public static void Analytics_na(String event, String param, String value, String adName, String adEmptyErrorCode) {
        Analytics(event, "native", param, value, adName, adEmptyErrorCode, "");
    }

    /**
     * For example, Analytics("ad_load", "reward", "ok", 3) sends nf_name=reward,
     * nf_value=reward_ok and nf_error=3. The value gets the name and an underscore as a prefix,
     * and an errorCode of -1 leaves nf_error out.
     */
    public static void Analytics(String eventType, String name, String value, int errorCode) {
        NFBundle bundle = NFBundle.Create("nf_name", name);
        bundle.mEventName = eventType;
        if (!NFString.IsNullOrEmpty(value)) {
            bundle.putBundle(Analytics.d_value, name + "_" + value);
        }
        if (errorCode != -1) {
            bundle.putBundle(Analytics.d_error, Integer.toString(errorCode));
        }
        if (GameEntry.FBBase() != null) {
            GameEntry.FBBase().OnEvent(eventType, bundle);
        }
        bundle.recycle();
    }

    /**
     * Unlike the int overload, this one passes the error to putBundle even when it is null or
     * empty. nf_value again gets the name_ prefix.
     */
    public static void Analytics(String eventType, String name, String value, String error) {
        NFBundle bundle = NFBundle.Create("nf_name", name);
        bundle.mEventName = eventType;
        if (!NFString.IsNullOrEmpty(value)) {
            bundle.putBundle(Analytics.d_value, name + "_" + value);
        }
        bundle.putBundle(Analytics.d_error, error);
        if (GameEntry.FBBase() != null) {
            GameEntry.FBBase().OnEvent(eventType, bundle);
        }
        bundle.recycle();
    }

    /**
     * Watch the argument order: name becomes nf_name and type becomes nf_type. value is written
     * without a prefix, the optional fields are added only when non-empty, and extraValue goes
     * under the plain key value.
     */
    public static void Analytics(String eventType, String type, String name, String value, String platform, String error, String extraValue) {
        NFBundle bundle = NFBundle.Create("nf_name", name);
        bundle.mEventName = eventType;
        bundle.putBundle("nf_type", type);

        if (!NFString.IsNullOrEmpty(value)) {
            bundle.putBundle("nf_value", value);
        }
        if (!NFString.IsNullOrEmpty(platform)) {
            bundle.putBundle("nf_platform", platform);
        }

        if (!NFString.IsNullOrEmpty(error)) {
            bundle.putBundle("nf_error", error);
        }
        if (!NFString.IsNullOrEmpty(extraValue)) {
            bundle.putBundle("value", extraValue);
        }
        // If no adapter is present, the event is not sent to it but still reaches NFNotification
        // below.
        if (GameEntry.FBBase() != null) {
            GameEntry.FBBase().OnEvent(eventType, bundle);
        }
        NFNotification.PushData("Emo_Event", "LogEvent_NFBundle", eventType, bundle);
        // Recycle comes last because both consumers have had the bundle by now. After this point
        // the pool may hand the same object to another caller.
        bundle.recycle();
    }
}
