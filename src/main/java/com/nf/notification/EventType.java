/*
 * String constants for the event type passed alongside an event name; NFNotification stores this
 * string in the NFEvent it dispatches without acting on it, so its meaning is settled between
 * sender and handler.
 */
package com.nf.notification;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Deprecated and kept only in source, so it neither checks values nor exists at runtime; the
 * constants still compile and inline at their use sites.
 */
@Deprecated
@Retention(RetentionPolicy.SOURCE)
public @interface EventType {
    /**
     * The value is lowercase, unlike the identifier.
     */
    String Customize = "customize";

    String Permission = "Permission";
    String Personal = "Personal";

    //手机震动
    String Vibrate = "Vibrate";

    String Init = "Init";
    String Login = "Login";
    String Logout = "Logout";
    String CheckPermission = "CheckPermission";
    String GetOpenId = "GetOpenId";
    String FriendIds = "FriendIds";
    String LocalNotification = "LocalNotification";
    String JoinQQGroup = "JoinQQGroup";
    String ShareText = "ShareText";
    String ShareImage = "ShareImage";
    String ShareMessenger = "ShareMessenger";
    String ShareToFriend = "ShareToFriend";
    String UserProperty = "UserProperty";
    String CopyTextToClipboard = "CopyTextToClipboard";
    String Pay = "Pay";
    String ExitGame = "ExitGame";
    String LaunchMarket = "launchMarket";
    String GotoReview = "GotoReview";
    /**
     * Differs from GotoReview only in the case of its first letter, so a handler comparing strings
     * exactly sees two different types.
     */
    String GotoReview1 = "gotoReview";
    String LogEvent = "LogEvent";
    String LogEvent_AdInfo = "LogEvent_AdInfo";
    String LogEvent_HP = "LogEvent_HP";
    String LogEvent_NFBundle = "LogEvent_NFBundle";
    /**
     * NFNotification uses this type when reporting its own caught exceptions to
     * EventName.FB_DATA_LOG, with the exception as the single parameter.
     */
    String LogException = "LogException";
    String LogExceptionStr = "LogExceptionStr";
    String LogPerfStart = "LogPerfStart";
    String LogPerfStop = "LogPerfStop";
    String LogActionPublicEvent = "LogActionPublicEvent";
    String SubmitScore = "SubmitScore";
    String LeaderboardScores = "LeaderboardScores";
    String GetShareFilePath = "GetShareFilePath";
    String AppUpdate = "appUpdate";

    String PremissionResult = "PremissionResult";
    String ActivityResult = "ActivityResult";
    String MoreGame = "MoreGame";
    /**
     * 展示广告
     */
    String Ad_Show = "ShowAd";
    /**
     * 展示广告关闭回调
     */
    String Ad_Close = "CloseAd";

    /**
     * The ad constants put the verb last in their values (ShowAd, CloseAd, CheckAd), so senders
     * must use the constant rather than retype its name.
     */
    String Ad_Check = "CheckAd";

    /**
     * The value is PublicEvent, distinct from LogActionPublicEvent.
     */
    String LogPublicEvent = "PublicEvent";

    String UserId = "UserId";

    String PaySubs = "PaySubs";

    String GetAdId = "GetAdId";

    String GotoAutoPermission = "GotoAutoPermission";

    String AutoPermissionAvailable = "AutoPermissionAvailable";

    String ShowAutoDialog = "ShowAutoDialog";

    String CheckRomHadAutoStart = "CheckRomHadAutoStart";

    String ShowSplashStatus = "ShowSplashStatus";

    String Light = "Light";

    String UserProperties = "UserProperties";
    String Empty = "";
    String UserPropertiesOnce = "UserPropertiesOnce";
    String Revenue = "Revenue";
    String LogEvent_JSON = "LogEvent_JSON";
    String LogEvent_JSONStr = "LogEvent_JSONStr";
    String RealName = "RealName";
    String LogNormal = "LogNormal";

    String TenjinOnEvent = "TenjinOnEvent";

    String MapKey = "mapKey";

}
