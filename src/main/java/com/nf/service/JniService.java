/*
 * Bridges calls from the Unity game to Android features. Static methods and JniBase overrides
 * route work to the BaseAppActivity given to init, to NFNotification channels, to the ad library
 * registered as nf_ad_lib, or to share and device helpers, and results go back through
 * UnitySendMessage. init must run before any method that reads appActivity, since that field
 * starts null. The single instance is created eagerly and handed to setDelegate as its own
 * delegate in init.
 */
package com.nf.service;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.nf.ad.AdBase;
import com.nf.analytics.um.UMShareBase;
import com.nf.base.BaseAppActivity;
import com.nf.entry.GameEntry;
import com.nf.jni.JniBase;
import com.nf.notification.NFNotification;
import com.nf.share.ShareUtil;
import com.nf.util.AppInfoUtil;
import com.nf.util.DeviceUtil;
import com.nf.util.NFBundle;
import com.nf.util.NFDebug;
import com.nf.util.ScreenUtil;
import com.unity3d.player.UnityPlayer;

public class JniService extends JniBase {
    public static boolean isDebug;

    private static final JniService instance = new JniService();
    private static BaseAppActivity appActivity;

    public static void init(final BaseAppActivity activity) {
        // Hands the singleton and the activity to JniBase before storing the activity for the
        // static methods.
        instance.setDelegate(instance, activity);
        appActivity = activity;
    }

    // 初始化 SDK 相关的所有类
    public static void initSdk(int embedded) {
        appActivity.initSdk();
    }

    public static void hideLogo() {
        appActivity.hideLogo();
    }

    /**
     * Instance form of initSdk; gameIdx is passed on but the static method does not forward it to
     * the activity.
     */
    @Override
    public void InitSdk(int gameIdx) {
        initSdk(gameIdx);
    }

    @Override
    public String getLeaderBoardId(int dif) {
        return appActivity.getLeaderBoardId(dif);
    }


    @Override
    public void onEventCount(String eventName, NFBundle nfBundle) {
    }

    @Override
    public void customMethod(String methodName, String param) {
        NFDebug.LogE("JniService customMethod" + methodName + "param" +param);

        // Names not listed below are only logged.
        switch (methodName){
            case "SetSystemNotification":
                //设置新的 PendingIntent
                NFNotification.PushData("LocalNotification", "SetSystemNotification", param);
                break;
            case "CancelSystemNotifications":
                //设置取消 PendingIntent
                NFNotification.PushData("LocalNotification", "CancelSystemNotifications", param);
                break;
            // The same user id goes to two notification channels.
            case "SetUserID":
                NFNotification.PushData("ShuShuOnEvent", "SetUserID", param);
                NFNotification.PushData("Firebase_Data_Log", "SetUserID", param);
                break;
            case "CopyTextToClipboard":
                appActivity.copyTextToClipboard(param);
                break;
        }
    }

    @Override
    public String customMethodByString(String methodName, String param) {
        NFDebug.LogE("JniService customMethodByString" + methodName);
        // Both known names query NFNotification with methodName as the first argument; any other
        // name returns "".
        switch(methodName){
            case "GetSystemNotificationsEnabled":
                return NFNotification.PushGetString(methodName, param);
            case "GetSystemNotificationsFlag":
                return NFNotification.PushGetString(methodName, param);
        }
        return "";
    }

    public static String getChannel() {
        return AppInfoUtil.GetChannelId();
    }

    public static String GetDeviceIdAS() {
        return "";
    }

    /**
     * Reports whether appActivity's screen has a notch, as decided by ScreenUtil.
     */
    public static boolean isIphoneX() {
        return ScreenUtil.hasNotchInScreen(appActivity);
    }

    /**
     * Makes no real payment; it immediately reports the product id with status suffix "#1".
     */
    @Override
    public void toPay(int productId, int type) {
        PaymentReturnData(productId + "#1");
    }

    @Override
    public void UnitySendMessage(String gameObjectName, String functionName, String message) {
        UnityPlayer.UnitySendMessage(gameObjectName, functionName, message);
    }

    /**
     * 充值回调
     */
    public static void PaymentReturnData(String retData) {
        // UnitySendMessage here names a type, not the instance method of the same name, since this
        // is a static context.
        UnitySendMessage.PaymentReturnData(retData);
    }

    public static void exitGame(int seconds) {
    }


    public static void onLogin(int type) {
        // Login is forwarded only when a share delegate is registered; otherwise the call does
        // nothing.
        if (UMShareBase.getDelegate() != null) {
            UMShareBase.getDelegate().onLogin(type);
        }
    }

    public static boolean isVisitor() {
        return true;
    }

    public static void pushUserData(String userData) {
        UnitySendMessage.UserLoginData(userData);
    }


    public static void setUserLevelAndroid(int level) {

    }

    public static void buylyCatchException(String errorMessage) {

    }

    public static void toShare(final String title, final String desc, final String filePath) {
        // Posted to the main looper so ShareUtil runs on the UI thread whatever thread calls this.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ShareUtil.shareImageNew(appActivity, title, desc, filePath);
            }
        });
    }

    public static void downloadApp(String url) {
    }


    public static void showAd(int type, String tag, int x, int y) {
        // Each ad call looks up the nf_ad_lib adapter afresh; when it is absent, show, close and
        // load do nothing and checkAd returns false. x and y are not used.
        AdBase adBase = GameEntry.Adapter().GetAdBase("nf_ad_lib");
        if(adBase!=null) adBase.showAd(type, tag);
    }

    public static void closeAd(int type) {
        AdBase adBase = GameEntry.Adapter().GetAdBase("nf_ad_lib");
        if(adBase!=null) adBase.closeAd(type);
    }

    public static void onLoadAd(int type, String placementID) {
        AdBase adBase = GameEntry.Adapter().GetAdBase("nf_ad_lib");
        if(adBase!=null) adBase.onLoadAD(type, placementID);
    }

    public static boolean checkAd(int type, String placementID) {
        AdBase adBase = GameEntry.Adapter().GetAdBase("nf_ad_lib");
        if(adBase!=null) return adBase.checkAD(type, placementID);
        else {
            return false;
        }
    }

    /**
     * 震动
     */
    public static void vibrate(int milliseconds) {
        // The duration goes straight to DeviceUtil with appActivity as the context.
        DeviceUtil.vibrator(appActivity, milliseconds);
    }

    /**
     * 去QQ讨论组
     */
    public static boolean joinQQGroup(String key) {
        // key is appended as the last query value of the link; true means startActivity returned,
        // false means it threw, for example when no app handles the link.
        Intent intent = new Intent();
        intent.setData(Uri
                .parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            appActivity.startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            return false;
        }
    }

}
