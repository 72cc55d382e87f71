/*
 * String constants naming the event channels that NFNotification keys its handler map on; a
 * subscriber and a sender reach each other only when both pass the same string value from here.
 * The annotation marks the event-name parameters of NFNotification's PushGet methods, while the
 * constants themselves are passed as the name argument of Subscribe and PushData calls, such as
 * EventName.FB_DATA_LOG in its exception reporting.
 */
package com.nf.notification;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source retention drops the annotation at compile time, so it checks nothing at runtime and any
 * string is accepted where it is applied.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface EventName {
    /**
     * Lookups match the string value exactly and case-sensitively, as HashMap keys, so the
     * identifier name matters only in source.
     */
    String Xuanhu_onEvent = "Xuanhu_onEvent";
    String Xuanhu_onIgnoreUpgradeUserEvent = "Xuanhu_onIgnoreUpgradeUserEvent";

    String CarOpen = "CarOpen";
    //本地通知
    String LocalNotification = "LocalNotification";
    String LocalNotificationByObj = "LocalNotificationByObj";

    //统计sdk
    String Adjust_Event = "Adjust_Event";
    String Adjust_Get_Event = "Adjust_Get_Event";
    String Umeng_Event = "Umeng_Event";
    String UData_Event = "UData_Event";
    String KochavaTracker_customMethod = "KochavaTracker_customMethod";
    String MiH5Game = "MiH5Game";
    String StarFavorSplash = "StarFavorSplash";
    String TalkingData_OnEvent = "TalkingData_OnEvent";
    String TalkingData_customMethod = "TalkingData_customMethod";

    /**
     * The value is ShuShuOnEvent, not the identifier, and both subscriber and sender must use that
     * value.
     */
    String ShuShuEvent = "ShuShuOnEvent";

    /**
     * NFNotification pushes its caught exceptions to this name with EventType.LogException, so
     * that reporting reaches a handler only if something subscribes under Firebase_Data_Log.
     */
    String FB_DATA_LOG = "Firebase_Data_Log";
    String Emo_Event = "Emo_Event";
    String Emo_GameEvent = "Emo_GameEvent";
    String Emo_MiniEvent = "Emo_MiniEvent";
    String GPGames = "GPGames_customMethod";
    /**
     * Same value as GooglePlayCore, so the two constants address one map entry; subscribing under
     * both keeps only the first handler.
     */
    @Deprecated String GooglePlayCore_customMethod = "GooglePlayCore_customMethod";
    String GooglePlayCore = "GooglePlayCore_customMethod";
    String GooglePlayInstallReferrer_customMethod = "GooglePlayInstallReferrer_customMethod";
    String Facebook_Get = "Facebook_Get";
    String Facebook_Share = "Facebook_Share";
    String Facebook_Login = "Facebook_Login";
    String Firebase_cloud_messaging = "Firebase_cloud_messaging";
    String Firebase_onEvent = "Firebase_onEvent";
    String Firebase_GetData = "Firebase_GetData";

    String Modooplay_antiaddiction_customMethod = "Modooplay_antiaddiction_customMethod";
    String Modooplay_antiaddiction_customMethodByString = "Modooplay_antiaddiction_customMethodByString";
    String Modooplay_udesk_customMethod = "Modooplay_udesk_customMethod";
    String Modooplay_udesk_customMethodByString = "Modooplay_udesk_customMethodByString";
    String Modooplay_fraudHelp_initSdk = "Modooplay_fraudHelp_initSdk";
    String Modooplay_taurusxad_customMethod = "Modooplay_taurusxad_customMethod";
    String Modooplay_taurusxad_customMethodByString = "Modooplay_taurusxad_customMethodByString";

    String Event_Ad = "Event_Ad";

    String Bugly_initData = "Bugly_initData";
    /**
     * The value is postCatchedException, unlike the other Bugly_ constants whose values repeat
     * their identifiers.
     */
    String Bugly_Catch_Exception = "postCatchedException";
    String Bugly_Log_Error = "Bugly_Log_Error";

    String ActivityBase = "ActivityBase";
    String Modooplay_customMethod = "Modooplay_customMethod";
    String Modooplay_customMethodByString = "Modooplay_customMethodByString";

    String Appsflyer_OnEvent = "Appsflyer_OnEvent";
    String Appsflyer_customMethod = "Appsflyer_customMethod";
    String Appsflyer_customMethod1 = "Appsflyer_customMethod1";
    String Appsflyer_customMethodByString = "Appsflyer_customMethodByString";

    String Facebook_Logger = "Facebook_Logger";
    String Applovin_customMethod = "Applovin_customMethod";
    String Applovin_customMethodByString = "Applovin_customMethodByString";

    String OkSpin_customMethod = "OkSpin_customMethod";
    String OkSpin_customMethodByString = "OkSpin_customMethodByString";

    String EmoSdk_customMethod = "EmoSdk_customMethod";
    String EmoSdk_customMethodByString = "EmoSdk_customMethodByString";

    String Singular = "SingularEvent";
    String GooglePay = "GooglePay";

    String Ohayoo = "Ohayoo";
    String Ohayoo_Login = "Ohayoo_Login";

    String TikTok = "TikTok";

    String NFLocation = "NFLocation";

    String HWCore = "HWCore";
    String HPMutual = "HPMutual";

    String HPAnalytics = "HPAnalytics";
    String CommonAnalytics = "CommonAnalytics";

    String CommonCMP = "CommonCMP";
    String CommonPrivacyPolicy = "CommonPrivacyPolicy";
    String CommonPrivacyPolicyAndCMP = "CommonPrivacyPolicyAndCMP";

    String GameAnalytics = "GameAnalytics";

}
