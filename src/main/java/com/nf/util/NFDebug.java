package com.nf.util;

import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.nf.ad.AdManager;
import com.nf.ad.AdsStatus;
import com.nf.constant.CallBackStatus;
import com.nf.model.ModelBase;
import com.nf.notification.NFNotification;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class NFDebug {
    public static final String AD = "debug.sdk.logcat.ad";
    public static final String CMP = "debug.nf.logcat.cmp";
    /**
     * Per-key cache of IsDebug2 results: 1 means the property read VERBOSE, 2 means it held any
     * other value. Entries are never removed, so a property changed after its first check has no
     * effect until the process restarts.
     */
    private static final Map<String, Integer> _DebugTest = new ConcurrentHashMap<>();
    /**
     * Static boolean, so it starts false; D, W and V logs and LogStr output stay off until
     * SetDebug(true) is called.
     */
    private static boolean mIsDebug;

    /**
     * 设置调试模式
     */
    public static void SetDebug(boolean isDebug) {
        mIsDebug = isDebug;
    }

    /**
     * 调试模式
     */
    public static boolean IsDebug() {
        return mIsDebug;
    }

    /**
     * Requires both the global flag and the per-key property. When debug mode is off, the property
     * is never read and nothing is cached.
     */
    public static boolean IsDebug1(String key) {
        if (mIsDebug) {
            return IsDebug2(key);
        }
        return false;
    }

    public static boolean IsDebug2(String key) {
        // Null or empty keys count as off and never reach the cache, since ConcurrentHashMap
        // rejects null keys.
        if (NFString.IsNullOrEmpty(key)) return false;

        if (_DebugTest.containsKey(key)) {
            return _DebugTest.get(key) == 1;
        }
        // Only the exact value VERBOSE enables the key. The answer is cached either way.
        if (SystemPropertiesUtil.read(key).equals("VERBOSE")) {
            _DebugTest.put(key, 1);
            return true;
        }
        _DebugTest.put(key, 2);
        return false;
    }


    /**
     * I级日志
     */
    public static void LogI(String msg) {
        Log.i("nf_common_lib", msg);
    }

    /**
     * I级日志
     */
    public static void LogI(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * E级日志
     */
    public static void LogE(String msg) {
        Log.e("nf_common_lib", msg);
    }

    /**
     * E级日志
     */
    public static void LogE(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Logs and forwards the exception; a null exception is dropped.
     */
    public static void LogE(String tag, Exception e) {
        // Unlike the other E overloads, this one also forwards the exception to NFNotification,
        // whatever the debug mode. String.valueOf turns a null message into the text null, so
        // Log.e always receives a string.
        if (e != null) {
            Log.e(tag, String.valueOf(e.getMessage()));
            NFNotification.PushData("Firebase_Data_Log", "LogException", e);
        }
    }

    /**
     * D级日志
     */
    public static void LogD(String msg) {
        // D, W and V levels are dropped unless SetDebug(true) was called.
        if (!IsDebug()) return;
        Log.d("nf_common_lib", msg);
    }

    /**
     * D级日志
     */
    public static void LogD(String tag, String msg) {
        if (!IsDebug()) return;
        Log.d(tag, msg);
    }

    /**
     * D级日志
     */
    public static void LogD(String tag, String text, String str0) {
        // Each shorter overload pads with empty strings until it reaches the 13-argument form.
        // Text is just the first piece, so LogD(t, "load:", "ok") writes load:ok under tag t.
        LogD(tag, text, str0, "", "", "", "", "", "", "", "");
    }

    public static void LogD(String tag, String text, String str0, String str1) {
        LogD(tag, text, str0, str1, "", "", "", "", "", "", "");
    }

    public static void LogD(String tag, String text, String str0, String str1, String str2) {
        LogD(tag, text, str0, str1, str2, "", "", "", "", "", "");
    }

    public static void LogD(String tag, String text, String str0, String str1, String str2, String str3) {
        LogD(tag, text, str0, str1, str2, str3, "", "", "", "", "");
    }

    public static void LogD(String tag, String text, String str0, String str1, String str2, String str3, String str4) {
        LogD(tag, text, str0, str1, str2, str3, str4, "", "", "", "");
    }

    public static void LogD(String tag, String text, String str0, String str1, String str2, String str3, String str4, String str5) {
        LogD(tag, text, str0, str1, str2, str3, str4, str5, "", "", "");
    }

    public static void LogD(String tag, String text, String str0, String str1, String str2, String str3, String str4, String str5, String str6) {
        LogD(tag, text, str0, str1, str2, str3, str4, str5, str6, "", "");
    }

    public static void LogD(String tag, String text, String str0, String str1, String str2, String str3, String str4, String str5, String str6, String str7) {
        LogD(tag, text, str0, str1, str2, str3, str4, str5, str6, str7, "");
    }

    public static void LogD(String tag, String text, String str0, String str1, String str2, String str3, String str4, String str5, String str6, String str7, String str8) {
        LogD(tag, text, str0, str1, str2, str3, str4, str5, str6, str7, str8, "", "");
    }

    public static void LogD(String tag, String text, String str0, String str1, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9) {
        LogD(tag, text, str0, str1, str2, str3, str4, str5, str6, str7, str8, str9, "");
    }

    /**
     * The parameters are positional pieces: the text argument of the shorter overloads arrives
     * here as str0. The NFString builder is shared state, so it is reset before appending and read
     * back straight after.
     */
    public static void LogD(String tag, String str0, String str1, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, String str10, String str11) {
        if (!IsDebug()) return;
        NFString.StringBuilder().setLength(0);
        NFString.StringBuilder().append(str0);
        NFString.StringBuilder().append(str1);
        NFString.StringBuilder().append(str2);
        NFString.StringBuilder().append(str3);
        NFString.StringBuilder().append(str4);
        NFString.StringBuilder().append(str5);
        NFString.StringBuilder().append(str6);
        NFString.StringBuilder().append(str7);
        NFString.StringBuilder().append(str8);
        NFString.StringBuilder().append(str9);
        NFString.StringBuilder().append(str10);
        NFString.StringBuilder().append(str11);
        Log.d(tag, NFString.StringBuilder().toString());
    }

    /**
     * W级日志
     */
    public static void LogW(String msg) {
        if (!IsDebug()) return;
        Log.w("nf_common_lib", msg);
    }

    /**
     * W级日志
     */
    public static void LogW(String tag, String msg) {
        if (!IsDebug()) return;
        Log.w(tag, msg);
    }

    /**
     * W级日志
     */
    public static void LogW(String tag, String text, String str0) {
        // Pads to the 11-argument form below. LogW joins at most ten pieces after the tag, while
        // LogD joins twelve.
        LogW(tag, text, str0, "", "", "", "", "", "", "", "");
    }

    public static void LogW(String tag, String text, String str0, String str1) {
        LogW(tag, text, str0, str1, "", "", "", "", "", "", "");
    }

    public static void LogW(String tag, String text, String str0, String str1, String str2) {
        LogW(tag, text, str0, str1, str2, "", "", "", "", "", "");
    }

    public static void LogW(String tag, String text, String str0, String str1, String str2, String str3) {
        LogW(tag, text, str0, str1, str2, str3, "", "", "", "", "");
    }

    public static void LogW(String tag, String text, String str0, String str1, String str2, String str3, String str4) {
        LogW(tag, text, str0, str1, str2, str3, str4, "", "", "", "");
    }

    public static void LogW(String tag, String text, String str0, String str1, String str2, String str3, String str4, String str5) {
        LogW(tag, text, str0, str1, str2, str3, str4, str5, "", "", "");
    }

    public static void LogW(String tag, String text, String str0, String str1, String str2, String str3, String str4, String str5, String str6) {
        LogW(tag, text, str0, str1, str2, str3, str4, str5, str6, "", "");
    }

    public static void LogW(String tag, String text, String str0, String str1, String str2, String str3, String str4, String str5, String str6, String str7) {
        LogW(tag, text, str0, str1, str2, str3, str4, str5, str6, str7, "");
    }

    /**
     * Uses the same reset, append and read sequence as the LogD form, with ten pieces.
     */
    public static void LogW(String tag, String str0, String str1, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9) {
        if (!IsDebug()) return;
        NFString.StringBuilder().setLength(0);
        NFString.StringBuilder().append(str0);
        NFString.StringBuilder().append(str1);
        NFString.StringBuilder().append(str2);
        NFString.StringBuilder().append(str3);
        NFString.StringBuilder().append(str4);
        NFString.StringBuilder().append(str5);
        NFString.StringBuilder().append(str6);
        NFString.StringBuilder().append(str7);
        NFString.StringBuilder().append(str8);
        NFString.StringBuilder().append(str9);
        Log.w(tag, NFString.StringBuilder().toString());
    }

    /**
     * V级日志
     */
    public static void LogV(String msg) {
        if (!IsDebug()) return;
        Log.v("nf_common_lib", msg);
    }

    /**
     * Calls toString directly, so unlike LogStr(Object) it gives the object's own text instead of
     * JSON.
     */
    public static String LogToStr(Object msg) {
        if (IsDebug()) {
            return msg.toString();
        }
        return "";
    }

    public static String LogStr(int msg) {
        if (IsDebug()) {
            return "" + msg;
        }
        return "";
    }

    public static String LogStr(boolean msg) {
        if (IsDebug()) {
            return Boolean.toString(msg);
        }
        return "";
    }

    public static String LogStr(Long msg) {
        if (IsDebug()) {
            return Long.toString(msg);
        }
        return "";
    }

    public static String LogStr(long msg) {
        if (IsDebug()) {
            return String.valueOf(msg);
        }
        return "";
    }

    /**
     * Java picks the overload by static type at compile time. An argument declared as Object goes
     * through fastjson serialization here, while one declared as ModelBase, JSONObject or Bundle
     * uses the more specific overloads below.
     */
    public static String LogStr(Object msg) {
        if (IsDebug()) {
            return JSON.toJSONString(msg);
        }
        return "";
    }

    public static String LogStr(ModelBase msg) {
        if (IsDebug()) {
            return msg.toString();
        }
        return "";
    }

    public static String LogStr(JSONObject msg) {
        if (IsDebug()) {
            return msg.toString();
        }
        return "";
    }

    public static String LogStr(Bundle bundle) {
        if (IsDebug()) {
            // String.valueOf prints null for a missing bundle instead of throwing.
            return String.valueOf(bundle);
        }
        return "";
    }

    public static String LogAdType(int msg) {
        if (!IsDebug()) {
            return "";
        }
        // The name lookup is delegated to AdManager and skipped entirely outside debug mode.
        return AdManager.GetAdTypeName(msg);
    }

    public static String LogCBStatus(int msg) {
        if (!IsDebug()) {
            return "";
        }
        // Maps callback status constants to readable names. Any value not listed falls through to
        // its decimal digits.
        switch (msg) {
            case CallBackStatus.CALL_SUCCESS:
                return "Success";
            case CallBackStatus.CALL_FAILED:
                return "Failed";
            case CallBackStatus.CALL_SURE:
                return "Suer";
            case CallBackStatus.CALL_CANCEL:
                return "Cancel";
            case CallBackStatus.CALL_GO:
                return "Go";
            case CallBackStatus.CALL_LOAD_FAILED:
                return "LoadFailed";
            case CallBackStatus.CALL_ERROR:
                return "Error";
            case CallBackStatus.CALL_AD_SHOW:
                return "AdShow";
            case CallBackStatus.CALL_AD_CLICK:
                return "AdClick";
            case CallBackStatus.CALL_AD_LOADED:
                return "AdLoaded";
            case CallBackStatus.CALL_START:
                return "Start";
            case CallBackStatus.CALL_UPDATE:
                return "Update";
            case CallBackStatus.CALL_INVALID:
                return "Invalid";
            case CallBackStatus.CALL_SKIPPED:
                return "Skipped";
            case CallBackStatus.CALL_CLOSE:
                return "Close";
            case CallBackStatus.CALL_REQUEST_SHOW:
                return "RequestShow";
            case CallBackStatus.CALL_Revenue:
                return "Revenue";
            case CallBackStatus.CALL_AD_IMPRESSION:
            case CallBackStatus.CALL_AD_START_LOAD:
                return "AdImpression";
            case CallBackStatus.CALL_AD_COMPLETED:
                return "AdCompleted";
            case CallBackStatus.CALL_AD_DISPLAY_FAILED:
                return "AdDisplayFailed";
            case CallBackStatus.CALL_AD_SHOWED:
                return "AdShowed";
        }
        return "" + msg;
    }

    /**
     * Not gated by debug mode. 1 gives Local data, 2 gives Server data, and every other value,
     * including 0 and negatives, gives Default value.
     */
    public static String LogSource(int source) {
        if (source == 1) {
            return "Local data";
        } else if (source == 2) {
            return "Server data";
        }
        return "Default value";
    }

    public static String LogAdStatus(int msg) {
        if (!IsDebug()) {
            return "";
        }
        // Same mapping pattern for ad states. Values not listed come back as their decimal text.
        switch (msg) {
            case AdsStatus.Ad_None:
                return "None";
            case AdsStatus.Ad_Ready:
                return "Ready";
            case AdsStatus.Ad_Show:
                return "Show";
            case AdsStatus.Ad_Close:
                return "Close";
            case AdsStatus.Ad_Failed:
                return "Failed";
            case AdsStatus.Ad_Try:
                return "Try";
            case AdsStatus.Ad_Click:
                return "Click";
        }
        return "" + msg;
    }
}
