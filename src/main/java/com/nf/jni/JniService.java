/*
 * Static entry points through which the game side reaches Android services. Each method maps a
 * string key to a notification topic, calls a GameEntry service, or does both, and many then also
 * call the JniBase delegate when one is registered. customMethod turns keys into topic pushes, and
 * customMethodByString returns answers as strings. onEventCount and onUserProperty turn flat JSON
 * into an NFBundle for the analytics topics. The ad and pay helpers choose between the delegate
 * and the built-in managers. The only state kept here is InitGameFished.
 */
package com.nf.jni;

import android.text.TextUtils;

import com.nf.analytics.GABase;
import com.nf.base.CMPBase;
import com.nf.entry.GameEntry;
import com.nf.notification.NFNotification;
import com.nf.pay.PayBase;
import com.nf.util.AppInfoUtil;
import com.nf.util.DeviceThemis;
import com.nf.util.NFBundle;
import com.nf.util.NFDebug;
import com.nf.util.NFString;
import com.nf.util.ScreenUtil;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JniService {

    /**
     * InitGame sets this to true, and nothing in this class sets it back.
     */
    public static boolean InitGameFished;

    public static boolean IsDebug() {
        return NFDebug.IsDebug();
    }

    public static void InitGame() {
        InitGameFished = true;
        NFDebug.LogD("nf_common_lib", "InitGame");
    }

    /**
     * With no delegate registered, this only logs, so setDelegate has to run first for the call to
     * have any effect.
     */
    public static void InitSdk(int gameIdx) {
        NFDebug.LogD("nf_common_lib", "InitSdk");
        if (JniBase.getDelegate() != null) {
            JniBase.getDelegate().InitSdk(gameIdx);
        }
    }

    /**
     * Handles the key in the switch, then passes key and jsonStr to the delegate for every key,
     * unknown ones too. A JSONException from bad jsonStr is logged and skips the delegate call,
     * because the throw jumps past it. Other exceptions are not caught, for example a null key in
     * the switch or a null jsonStr in the cases that read it.
     */
    public static void customMethod(String key, String jsonStr) {
        try {
            switch (key) {
                case "MoreGame":
                    NFNotification.PushData("HPMutual", "MoreGame", null);
                    break;
                // type_int selects the leaderboard through the delegate. Without a delegate the ID
                // stays empty and callBackName is ignored even if it is present. score_long is
                // required; if it is missing, a JSONException is thrown before anything is pushed.
                case "SubmitScore": {
                    JSONObject param = new JSONObject(jsonStr);
                    String leaderBoardID = "";
                    String callBackName = "";
                    if (JniBase.getDelegate() != null) {
                        leaderBoardID = JniBase.getDelegate().getLeaderBoardId(param.getInt("type_int"));
                        if (param.has("callBackName")) {
                            callBackName = param.getString("callBackName");
                        }
                    }
                    NFNotification.PushData("GPGames_customMethod", "SubmitScore", leaderBoardID, param.getLong("score_long"), callBackName);
                    break;
                }
                // Shows one leaderboard when type_int resolves to a non-empty ID, otherwise all of
                // them. An empty jsonStr, a missing type_int, no delegate, or an empty ID from the
                // delegate all lead to showAllLeaderboards. Example: {"type_int":2} with a
                // delegate that returns "abc" pushes showLeaderboard with "abc".
                case "LeaderboardScores": {
                    String leaderBoardID = null;
                    if (NFString.IsNullOrEmpty(jsonStr) == false) {
                        JSONObject param = new JSONObject(jsonStr);
                        if (param.has("type_int")) {
                            if (JniBase.getDelegate() != null) {
                                leaderBoardID = JniBase.getDelegate().getLeaderBoardId(param.getInt("type_int"));
                            }
                        }
                    }
                    if (NFString.IsNullOrEmpty(leaderBoardID)) {
                        NFNotification.PushData("GPGames_customMethod", "LeaderboardScores", "showAllLeaderboards");
                    } else {
                        NFNotification.PushData("GPGames_customMethod", "LeaderboardScores", "showLeaderboard", leaderBoardID);
                    }
                    break;
                }
                // This case and the leaderboard and saved-game cases after it follow one pattern:
                // a non-empty jsonStr is parsed and the JSONObject is pushed, and an empty one
                // pushes a null param instead of failing to parse.
                case "LoadTopScores": {
                    JSONObject param = null;
                    if (NFString.IsNullOrEmpty(jsonStr) == false) {
                        param = new JSONObject(jsonStr);
                    }
                    NFNotification.PushData("GPGames_customMethod", "LeaderboardScores", "loadTopScores", param);
                    break;
                }
                case "GetLeaderboardPlayIcon": {
                    JSONObject param = null;
                    if (NFString.IsNullOrEmpty(jsonStr) == false) {
                        param = new JSONObject(jsonStr);
                    }
                    NFNotification.PushData("GPGames_customMethod", "LeaderboardScores", "getLeaderboardPlayIcon", param);
                    break;
                }
                case "LoadCurrentPlayerScore": {
                    JSONObject param = null;
                    if (NFString.IsNullOrEmpty(jsonStr) == false) {
                        param = new JSONObject(jsonStr);
                    }
                    NFNotification.PushData("GPGames_customMethod", "LeaderboardScores", "loadCurrentPlayerScore", param);
                    break;
                }
                case "LoadPlayerCenteredScores": {
                    JSONObject param = null;
                    if (NFString.IsNullOrEmpty(jsonStr) == false) {
                        param = new JSONObject(jsonStr);
                    }
                    NFNotification.PushData("GPGames_customMethod", "LeaderboardScores", "loadPlayerCenteredScores", param);
                    break;
                }
                case "ShowSavedGamesUI":
                    NFNotification.PushData("GPGames_customMethod", "GPSavedGames", "ShowSavedGamesUI");
                    break;
                case "WriteSnapshot": {
                    JSONObject param = null;
                    if (NFString.IsNullOrEmpty(jsonStr) == false) {
                        param = new JSONObject(jsonStr);
                    }
                    NFNotification.PushData("GPGames_customMethod", "GPSavedGames", "WriteSnapshot", param);
                    break;
                }
                case "ResolvedSnapshot": {
                    JSONObject param = null;
                    if (NFString.IsNullOrEmpty(jsonStr) == false) {
                        param = new JSONObject(jsonStr);
                    }
                    NFNotification.PushData("GPGames_customMethod", "GPSavedGames", "ResolvedSnapshot", param);
                    break;
                }
                case "LoadSnapshot": {
                    JSONObject param = null;
                    if (NFString.IsNullOrEmpty(jsonStr) == false) {
                        param = new JSONObject(jsonStr);
                    }
                    NFNotification.PushData("GPGames_customMethod", "GPSavedGames", "LoadSnapshot", param);
                    break;
                }
                case "GotoReview":
                    NFNotification.PushData("GooglePlayCore_customMethod", "GotoReview", jsonStr);
                    break;
                // Wraps the text in a new Exception, so the log topic receives a Throwable, the
                // same kind logException pushes.
                case "LogException":
                    Exception ex = new Exception(jsonStr);
                    NFNotification.PushData("Firebase_Data_Log", "LogException", ex);
                    break;
                case "LogExceptionStr":
                    NFNotification.PushData("Firebase_Data_Log", "LogExceptionStr", jsonStr);
                    break;
                case "LogPerfStart":
                    NFNotification.PushData("Firebase_Data_Log", "LogPerfStart", jsonStr);
                    break;
                case "LogPerfStop":
                    NFNotification.PushData("Firebase_Data_Log", "LogPerfStop", jsonStr);
                    break;
                case "LogNormal":
                    NFNotification.PushData("Firebase_Data_Log", "LogNormal", jsonStr);
                    break;
                case "Personal":
                    NFNotification.PushData("Ohayoo", "Personal", jsonStr);
                    break;
                case "RealName":
                    NFNotification.PushData("Ohayoo", "RealName", jsonStr);
                    break;
                case "LocalNotification":
                    NFNotification.PushData("LocalNotification", "ShareText", jsonStr);
                    break;
                // Boolean.parseBoolean gives true only for "true" in any letter case; any other
                // text, null included, gives false.
                case "ShowSplashStatus": {
                    boolean status = Boolean.parseBoolean(jsonStr);
                    GameEntry.Activity().setShowSplashStatus(status);
                    break;
                }
                case "checkSubs": {
                    PayBase payBase = GameEntry.Adapter().GetPayBase();
                    if (payBase != null) {
                        payBase.CheckSubscribeState();
                    }
                    break;
                }
                // An empty string leaves the status as it is rather than setting false; a null
                // jsonStr throws a NullPointerException at length().
                case "AdBlocking":
                    if (jsonStr.length() > 0) {
                        GameEntry.UserMgr().SetAdBlockingStatus(Boolean.parseBoolean(jsonStr));
                    }
                    break;
                // Unlike the cases above, an empty jsonStr is not guarded here and throws a
                // JSONException, which the catch below logs and which skips the delegate call.
                case "ShowAutoDialog": {
                    JSONObject param = new JSONObject(jsonStr);
                    NFNotification.PushData("LocalNotificationByObj", "ShowAutoDialog", param);
                    break;
                }
                case "GotoAutoPermission": {
                    JSONObject param = new JSONObject(jsonStr);
                    NFNotification.PushData("LocalNotificationByObj", "GotoAutoPermission", param);
                    break;
                }
                // Only the exact values subscribe and privacy map to a config URL. Any other
                // value, or a URL that is empty in the config, opens nothing. jsonStr itself is
                // passed along with the URL.
                case "PrivacyPolicy": {
                    if (GameEntry.ConfigService() != null) {
                        String url = null;
                        if (NFString.Equals(jsonStr, "subscribe")) {
                            url = GameEntry.ConfigService().GetOtherString("lib_subscribe_url");
                        } else if (NFString.Equals(jsonStr, "privacy")) {
                            url = GameEntry.ConfigService().GetOtherString("lib_privacy_policy");
                        }

                        if (!TextUtils.isEmpty(url)) {
                            GameEntry.Activity().OpenWebViewUrl(url, jsonStr);
                        }
                    }

                    break;
                }
                // These keys match only to do nothing here; they still reach the delegate after
                // the switch.
                case "CopyTextToClipboard":
                case "ExitGame":
                    break;
                // These are substring checks, so a payload that contains request triggers a
                // consent refresh even if it also contains reset. The cast expects the adapter
                // registered under this name to be a CMPBase.
                case "CMPPolicy": {
                    CMPBase base = (CMPBase) GameEntry.Adapter().GetBase("nf_google_cmp_lib");
                    if (base != null) {
                        if (jsonStr.contains("request")) {
                            base.requestConsentInfoUpdate(GameEntry.Activity().GetActivity(), CMPBase.SourceType.NextFlow, null);
                        } else if (jsonStr.contains("reset")) {
                            base.reset();
                        }
                    }
                    break;
                }
            }
            if (JniBase.getDelegate() != null) {
                JniBase.getDelegate().customMethod(key, jsonStr);
            }
        } catch (JSONException e) {
            NFDebug.LogE("nf_common_lib", "customMethod error:" + e.getMessage());
        }
    }

    /**
     * Unlike customMethod, this passes JSON errors to the caller. The default branch calls the
     * delegate without checking it, so any unlisted key needs a registered delegate.
     */
    public static String customMethodByString(String key, String jsonStr) throws JSONException {
        switch (key) {
            // Returns the configured URL for subscribe or privacy. It returns an empty string for
            // any other value, and also when there is no config service.
            case "PrivacyPolicy":
                if (GameEntry.ConfigService() != null) {
                    String url = "";
                    if (NFString.Equals(jsonStr, "subscribe")) {
                        url = GameEntry.ConfigService().GetOtherString("lib_subscribe_url");
                    } else if (NFString.Equals(jsonStr, "privacy")) {
                        url = GameEntry.ConfigService().GetOtherString("lib_privacy_policy");
                    }
                    return url;
                }
                return "";
            // jsonStr must be an object that holds a permission string, for example
            // {"permission":"android.permission.CAMERA"}, and the answer comes back as the text
            // "true" or "false".
            case "CheckPermission": {
                JSONObject obj = new JSONObject(jsonStr);
                String code = obj.getString("permission");
                return CheckPermission(code) ? "true" : "false";
            }
            case "GetAppVersion":
                return JniService.getAppVersion();
            case "ExitGame":
                // The key itself is used as the topic, and toString is called directly on the
                // reply object.
                return NFNotification.PushGetObject(key, jsonStr).toString();
            case "CheckRomHadAutoStart":
                return NFNotification.PushGetObject("LocalNotificationByObj", "CheckRomHadAutoStart", jsonStr).toString();
            case "GetShareFilePath": {
                return GameEntry.Activity().GetShareFilePath();
            }
            // The level is returned as its decimal string. The inner switch only logs, so a value
            // that matches none of the three constants is returned without a log line.
            case "GetDeviceLevel": {
                int level = DeviceThemis.judgeDeviceLevel(GameEntry.Activity().GetActivity());
                switch (level) {
                    case DeviceThemis.DEVICE_LEVEL_HIGH:
                        NFDebug.LogD("nf_common_lib", "DeviceThemis DeviceThemis.DEVICE_LEVEL_HIGH");
                        break;
                    case DeviceThemis.DEVICE_LEVEL_MID:
                        NFDebug.LogD("nf_common_lib", "DeviceThemis DeviceThemis.DEVICE_LEVEL_MID");
                        break;
                    case DeviceThemis.DEVICE_LEVEL_LOW:
                        NFDebug.LogD("nf_common_lib", "DeviceThemis DeviceThemis.DEVICE_LEVEL_LOW");
                        break;
                }
                return String.valueOf(level);
            }
            // Returns Obtained only when jsonStr is exactly consentStatus and consent has been
            // obtained. Every other case returns "0", including when no consent adapter is
            // registered.
            case "CMPPolicy": {
                CMPBase base = (CMPBase) GameEntry.Adapter().GetBase("nf_google_cmp_lib");
                if (base != null) {
                    if (NFString.Equals(jsonStr, "consentStatus")) {
                        if (base.isObtained()) {
                            return "Obtained";
                        }
                    }
                }
                return "0";
            }
            default:
                return JniBase.getDelegate().customMethodByString(key, jsonStr);
        }
    }

    /**
     * The two paths never both run: a registered delegate gets the call, and otherwise the
     * arguments are pushed with key as the topic.
     */
    public static void customMethod(String key, String jsonStr, String param) {
        if (JniBase.getDelegate() != null) {
            JniBase.getDelegate().customMethod(key, jsonStr, param);
        } else {
            NFNotification.PushData(key, jsonStr, param);
        }
    }

    /**
     * Follows the same rule as the three-argument customMethod, returning the delegate's string or
     * the notification reply.
     */
    public static String customMethodByString(String key, String jsonStr, String param) {
        if (JniBase.getDelegate() != null) {
            return JniBase.getDelegate().customMethodByString(key, jsonStr, param);
        } else {
            return NFNotification.PushGetString(key, jsonStr, param);
        }
    }

    /**
     * Answers from notch detection on the current activity.
     */
    public static boolean isIphoneX() {
        return ScreenUtil.hasNotchInScreen(GameEntry.Activity().GetActivity());
    }

    public static boolean IsPad() {
        return AppInfoUtil.IsPad(GameEntry.Activity().GetActivity());
    }

    public static String getChannel() {
        return AppInfoUtil.GetChannelId();
    }

    public static String getAppVersion() {
        return AppInfoUtil.getVersionName();
    }

    /**
     * Reads each top-level JSON value with getString and copies it into the bundle under its key.
     * The ShuShu key works as a switch, not as data: it is kept out of the bundle and turns on the
     * extra push below when its text contains "true". An empty eventParams gives an empty bundle
     * and a null data, which the JSON topics then receive.
     */
    public static void onEventCount(String eventName, String eventParams) throws JSONException {
        boolean isShuShu = false;
        NFBundle eventBundle = NFBundle.Create();
        JSONObject data = null;
        if (eventParams.isEmpty() == false) {
            data = new JSONObject(eventParams);
            Iterator keys = data.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                String value = data.getString(key);
                if (NFString.Equals(key, "ShuShu")) {
                    isShuShu = value.contains("true");
                } else {
                    eventBundle.putBundle(key, value);
                }
            }
        }
        // Every bundle topic gets the same bundle instance, and the JSON topic gets the parsed
        // object.
        if (GameEntry.FBBase() != null) {
            GameEntry.FBBase().OnEvent(eventName, eventBundle);
        }

        NFNotification.PushData("Appsflyer_customMethod", "LogEvent_NFBundle", eventName, eventBundle);
        NFNotification.PushData("Appsflyer_OnEvent", "LogEvent_NFBundle", eventName, eventBundle);
        NFNotification.PushData("TalkingData_OnEvent", "LogEvent_NFBundle", eventName, eventBundle);
        NFNotification.PushData("BytePlusEvent", "LogEvent_JSON", eventName, data);
        NFNotification.PushDataList("CommonAnalytics", "EventNormal", eventName, eventBundle, data);
        if (isShuShu) {
            NFNotification.PushData("ShuShuOnEvent", "LogEvent_NFBundle", eventName, eventBundle);
        }

        if (eventName.equals("level_end")) {
            GameEntry.RBI().levelEnd();
        }

        if (JniBase.getDelegate() != null) {
            JniBase.getDelegate().onEventCount(eventName, eventBundle);
        }

        // The bundle is recycled only after every push and the delegate call have received it.
        eventBundle.recycle();
    }

    /**
     * Sends nothing until the user manager reports that properties are set. propertyName picks the
     * event on the topic; an unknown name builds the bundle and recycles it without sending it.
     */
    public static void onUserProperty(String propertyName, String jsonStr) throws JSONException {
        if (!com.nf.entry.GameEntry.UserMgr().getPropertiesSet()) {
            return;
        }

        NFBundle propertyBundle = NFBundle.Create();
        if (jsonStr.isEmpty() == false) {
            JSONObject data = new JSONObject(jsonStr);
            Iterator keys = data.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                String value = data.getString(key);
                propertyBundle.putBundle(key, value);
            }
        }

        if (NFString.Equals(propertyName, "userSet")) {
            NFNotification.PushData("ShuShuOnEvent", "UserProperties", propertyBundle);
        } else if (NFString.Equals(propertyName, "userSetOnce")) {
            NFNotification.PushData("ShuShuOnEvent", "UserPropertiesOnce", propertyBundle);
        } else if (NFString.Equals(propertyName, "userAdd")) {
            NFNotification.PushData("ShuShuOnEvent", "UserPropertiesAdd", propertyBundle);
        } else if (NFString.Equals(propertyName, "userPublic")) {
            NFNotification.PushData("ShuShuOnEvent", "PublicEvent", propertyBundle);
        }

        propertyBundle.recycle();
    }

    /**
     * The single key/value pair goes to the FB base when one exists, and always to the property
     * topic.
     */
    public static void onEventUserProperty(String key, String val) {
        if (GameEntry.FBBase() != null) {
            GameEntry.FBBase().SetUserProperty(key, val);
        }

        NFNotification.PushData("BytePlusEvent", "UserProperty", key, val);
    }


    /**
     * When mPayLibIdx is 1, type 1 buys an in-app product, type 2 buys a subscription, and any
     * other type buys nothing. Any other mPayLibIdx uses the combined purchase call and ignores
     * type. The delegate is called in every case, even when no pay adapter exists.
     */
    public static void toPay(int productId, int type) {
        PayBase payBase = GameEntry.Adapter().GetPayBase();

        if (payBase != null) {
            if (payBase.mPayLibIdx == 1) {
                switch (type) {
                    case 1:
                        payBase.PurchaseInApp(productId);
                        break;
                    case 2:
                        payBase.PurchaseSubs(productId);
                        break;
                }
            } else {
                payBase.PurchaseInAppOreSubs(productId);
            }
        }

        if (JniBase.getDelegate() != null) {
            JniBase.getDelegate().toPay(productId, type);
        }
    }

    public static void UnitySendMessage(String gameObjectName, String functionName, String message) {
        if (JniBase.getDelegate() != null) {
            JniBase.getDelegate().UnitySendMessage(gameObjectName, functionName, message);
        }
    }

    public static void logException(Throwable e) {
        NFNotification.PushData("Firebase_Data_Log", "LogException", e);
    }

    public static void onLoadAd(int adFlag, String adID) {
        GameEntry.AdManager().onLoadAd(adFlag, adID);
    }

    public static boolean checkAd(int adFlag, String placeID) {
        return GameEntry.AdManager().checkAd(adFlag, placeID);
    }

    /**
     * The delegate shows the ad only when it is registered and IsShowAdCustomize is true;
     * otherwise the ad manager shows it, so the two never both run.
     */
    public static void showAd(int adFlag, String placeID) {
        if (JniBase.getDelegate() != null && JniBase.getDelegate().IsShowAdCustomize) {
            JniBase.getDelegate().showAD(adFlag, placeID);
        } else {
            GameEntry.AdManager().showAd(adFlag, placeID);
        }
    }

    /**
     * x and y reach the delegate as its location and pos arguments.
     */
    public static void showAd(int adFlag, String placeID, int x, int y) {
        if (JniBase.getDelegate() != null && JniBase.getDelegate().IsShowAdCustomize) {
            JniBase.getDelegate().showAD(adFlag, placeID, x, y);
        } else {
            GameEntry.AdManager().showAd(adFlag, placeID, x, y);
        }
    }

    public static void closeAd(int adFlag) {
        GameEntry.AdManager().closeAd(adFlag);
    }

    public static void ShowConfigAd(String name) {
        GameEntry.AdManager().ShowConfigAd(name);
    }

    public static void CloseConfigAd(String name) {
        GameEntry.AdManager().CloseConfigAd(name);
    }

    public static boolean CheckConfigAd(String name) {
        return GameEntry.AdManager().CheckConfigAd(name);
    }

    public static void OnLoadConfigAd(String name) {

    }

    public static boolean CheckPermission(String permission) {
        return GameEntry.Activity().CheckPermission(permission);
    }

    public static void OnProcessAction(String processType, String itemType, String itemId, String currencyType, float amount) {
        GABase gaBase = GameEntry.GameAnalytics();
        if (gaBase != null) {
            gaBase.onProcessAction(processType, itemType, itemId, currencyType, amount);
        }
    }

    /**
     * The int flow type is turned into a GABase.ResourceType with valueOf. The event is dropped
     * when no analytics service exists.
     */
    public static void OnResourceAction(int resourceFlowType, String currencyType, float amount, String itemType, String itemId) {
        GABase gaBase = GameEntry.GameAnalytics();
        if (gaBase != null) {
            gaBase.onResourceAction(GABase.ResourceType.valueOf(resourceFlowType), currencyType, amount, itemType, itemId);
        }
    }
}
