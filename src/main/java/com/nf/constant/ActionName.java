/*
 * Collects the string action names passed between the SDK's modules. They are grouped by area:
 * startup and permissions, sharing and links, logging and analytics, notifications, payments,
 * leaderboards and saved games, ads, and the Emo calls. Fields of an annotation type are
 * implicitly public static final, so each entry is a compile-time constant inlined where it is
 * used, and source retention keeps the annotation out of class files. Code that matches on these
 * compares the value string, not the field name, so the entries whose name and value differ
 * matter.
 */
package com.nf.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ActionName {
    String Empty = "";
    //InitSDk
    String CheckRomHadAutoStart = "CheckRomHadAutoStart";
    String AutoPermissionAvailable = "AutoPermissionAvailable";
    String GotoAutoPermission = "GotoAutoPermission";

    /**
     * Startup configuration actions: init, debug flag, friend IDs, privacy policy and the
     * auto-start dialog.
     */
    String Init = "Init";
    String IsDebug = "IsDebug";
    String FriendIds = "FriendIds";
    String PrivacyPolicy = "PrivacyPolicy";
    String ShowAutoDialog = "ShowAutoDialog";

    /**
     * Clipboard, link, sharing, group-join, more-games and permission actions.
     */
    String CopyTextToClipboard = "CopyTextToClipboard";
    String OpenUrl = "OpenUrl";
    String ShareText = "ShareText";
    String ShareImage = "ShareImage";
    String ShareMessenger = "ShareMessenger";
    String ShareToFriend = "ShareToFriend";
    String GetShareFilePath = "GetShareFilePath";
    String JoinQQGroup = "JoinQQGroup";
    String MoreGame = "MoreGame";
    String Permission = "Permission";

    /**
     * Event logging and performance tracing actions, then device features such as vibration,
     * notifications, review prompts and market launch.
     */
    String TenjinOnEvent = "TenjinOnEvent";
    String LogExceptionStr = "LogExceptionStr";
    String LogEvent = "LogEvent";
    /**
     * The value drops the Log prefix that the field name carries, so matching uses "PublicEvent".
     */
    String LogPublicEvent = "PublicEvent";
    String LogActionPublicEvent = "LogActionPublicEvent";
    String LogEvent_NFBundle = "LogEvent_NFBundle";
    String LogEvent_JSONStr = "LogEvent_JSONStr";
    String LogNormal = "LogNormal";
    String LogException = "LogException";
    String LogPerfStart = "LogPerfStart";
    String LogPerfStop = "LogPerfStop";
    String LogEvent_AdInfo = "LogEvent_AdInfo";
    String LogEvent_JSON = "LogEvent_JSON";
    String Vibrate = "Vibrate";
    String LocalNotification = "LocalNotification";
    String CloseTip = "CloseTip";
    /**
     * The value is lowercase "customize", unlike the capitalised field name.
     */
    String Customize = "customize";
    String RealName = "RealName";
    String GotoReview = "GotoReview";
    /**
     * GotoReview and GotoReview1 differ only in the case of the first letter of their values, so a
     * case-sensitive comparison treats them as two separate actions.
     */
    String GotoReview1 = "gotoReview";
    String LaunchMarket = "launchMarket";

    /**
     * System notification actions, plus device level and an extra logging variant.
     */
    String LogEvent_HP = "LogEvent_HP";
    String GetDeviceLevel = "GetDeviceLevel";
    String SetSystemNotification = "SetSystemNotification";
    String CancelSystemNotifications = "CancelSystemNotifications";
    String GetSystemNotificationsEnabled = "GetSystemNotificationsEnabled";
    String GetSystemNotificationsFlag = "GetSystemNotificationsFlag";

    /**
     * Permission results, saved snapshots, payments and subscriptions, user properties, revenue,
     * leaderboards, login and account actions.
     */
    String PremissionResult = "PremissionResult";
    String ResolvedSnapshot = "ResolvedSnapshot";
    String CheckStatus = "CheckStatus";
    String Status = "Status";
    String SetUserID = "SetUserID";
    String WriteSnapshot = "WriteSnapshot";
    String LoadSnapshot = "LoadSnapshot";
    String PaySubs = "PaySubs";
    String Pay = "Pay";
    /**
     * The value is "checkSubs", which does not match the field name.
     */
    String CheckSubscribeState = "checkSubs";
    String EventNormal = "EventNormal";
    String UserProperties = "UserProperties";
    String UserPropertiesAdd = "UserPropertiesAdd";
    String UserProperty = "UserProperty";
    String UserPropertiesOnce = "UserPropertiesOnce";
    String Revenue = "Revenue";
    String AdRevenue = "AdRevenue";
    String LoadPlayerCenteredScores = "LoadPlayerCenteredScores";
    String LoadCurrentPlayerScore = "LoadCurrentPlayerScore";
    String LoadTopScores = "LoadTopScores";
    String GetLeaderboardPlayIcon = "GetLeaderboardPlayIcon";
    String LeaderboardScores = "LeaderboardScores";
    String SubmitScore = "SubmitScore";
    String GPSavedGames = "GPSavedGames";
    /**
     * The value starts lowercase: "appUpdate".
     */
    String AppUpdate = "appUpdate";
    String ShowSavedGamesUI = "ShowSavedGamesUI";
    String AdBlocking = "AdBlocking";
    String ShowSplashStatus = "ShowSplashStatus";
    String GetOpenId = "GetOpenId";
    String CheckPermission = "CheckPermission";
    String Logout = "Logout";
    String ActivityResult = "ActivityResult";
    String Login = "Login";
    String CMPPolicy = "CMPPolicy";//回传CMPPolicy参数
    String GetAppVersion = "GetAppVersion";//获取包名和版本号
    String ExitGame = "ExitGame";//退出游戏
    String GetAdId = "GetAdId";//获取广告id
    String UserId = "UserId";
    /**
     * The value is lowercase "mapKey".
     */
    String MapKey = "mapKey";

    /**
     * These three ad actions put the verb first in their values: "ShowAd", "CloseAd" and
     * "CheckAd".
     */
    String Ad_Show = "ShowAd";
    String Ad_Close = "CloseAd";
    String Ad_Check = "CheckAd";
    String Light = "Light";
    String Load = "Load";
    String PauseAndResumeSound = "PauseAndResumeSound";
    String Personal = "Personal";
    String SimulateBackgroundAction = "SimulateBackgroundAction";

    //emo SDK 开始
    String EmoSetPropNum = "EmoSetPropNum";
    /**
     * Emo SDK actions for prop counts, draw records, game start and end reports, and user info.
     */
    String EmoGetPropNum = "EmoGetPropNum";
    String EmoGetDrawRecord = "EmoGetDrawRecord";
    String EmoStartGameReport = "EmoStartGameReport";
    String EmoEndGameReport = "EmoEndGameReport";
    String EmoGetUserInfo = "EmoGetUserInfo";

    /**
     * Emo withdrawal and channel configuration actions.
     */
    String EmoCheckWithDraw = "EmoCheckWithDraw";
    String EmoRequestWithDraw = "EmoRequestWithDraw";
    String EmoGetChConfig = "EmoGetChConfig";
    String EmoRefreshCh = "EmoRefreshCh";
    String EmoChRewardState = "EmoChRewardState";
    String EmoChannel = "EmoChannel";
    String EmoMiniOnLoad = "EmoMiniOnLoad";

    /**
     * Emo actions that open another app or a download, either by package name or by URL.
     */
    String EmoOpenApp = "EmoOpenApp";
    String EmoOpenAppWidthPackageName = "EmoOpenAppWidthPackageName";
    String EmoOpenDow = "EmoOpenDow";
    String EmoOpenDowWithUrl = "EmoOpenDowWithUrl";
    String EmoGetPackageName = "EmoGetPackageName";

    /**
     * Emo mini configuration, event sending, ad show, close and check, and the face check.
     */
    String EmoGetMiniConfig = "EmoGetMiniConfig";
    String EmoSendEmoEvent = "EmoSendEmoEvent";
    String EmoShowEmoAd = "EmoShowEmoAd";
    String EmoCloseEmoAd = "EmoCloseEmoAd";
    String EmoCheckEmoAd = "EmoCheckEmoAd";
    String EmoIsTPH5Face = "EmoIsTPH5Face";

    String EmoShowTopBusiness = "EmoShowTopBusiness";
    String EmoSendAdjustEvent = "EmoSendAdjustEvent";

    String EmoLogin = "EmoLogin";
    String EmoShowSlots = "EmoShowSlots";

    /**
     * Emo option get and set, offers, draw rounds, missions, reward state and enter-scene
     * tracking.
     */
    String EmoGetOption = "EmoGetOption";
    String EmoSetOption = "EmoSetOption";
    String EmoShowTopOffer = "EmoShowTopOffer";
    String EmoGetDrawRound = "EmoGetDrawRound";
    String EmoOpenExh5 = "EmoOpenExh5";
    String EmoUpdateCh = "EmoUpdateCh";

    String EmoGetMissionList = "EmoGetMissionList";
    String EmoGetRewardState = "EmoGetRewardState";

    String EmoSetEnterScene = "EmoSetEnterScene";
    String EmoGetEnterScene = "EmoGetEnterScene";

    String EmoGetGAId = "EmoGetGAId";

    /**
     * Emo device ID lookup and mini-game exit.
     */
    String EmoGetAndroidId = "EmoGetAndroidId";
    String EmoMiniGameExit = "EmoMiniGameExit";
}
