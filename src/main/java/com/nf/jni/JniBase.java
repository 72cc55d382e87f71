/*
 * Default implementation of the game callbacks that JniService forwards to. Each method does
 * nothing or returns an empty string. A subclass registered through setDelegate overrides the ones
 * it needs, and every instance shares the static delegate and activity.
 */
package com.nf.jni;

import android.app.Activity;

import com.nf.util.NFBundle;

public class JniBase {
    /**
     * When true, JniService.showAd sends ad display to this delegate's showAD instead of to the ad
     * manager.
     */
    public boolean IsShowAdCustomize = false;


    public void closeAD(int type) {
    }

    public void customMethod(String key, String jsonStr) {
    }

    public void customMethod(String key, String jsonStr, String param) {
    }

    public String customMethodByString(String key, String jsonStr) {
        return "";
    }

    public String customMethodByString(String key, String jsonStr, String jsonStr2) {
        return "";
    }

    public String getLeaderBoardId(int dif) {
        return "";
    }

    public void InitSdk(int gameIdx) {
    }

    static JniBase m_delegate;
    public static Activity mActivity;

    /**
     * An instance method that writes static fields, so any instance can replace the process-wide
     * delegate; a later call overwrites an earlier one.
     */
    public void setDelegate(JniBase delegateBase, Activity activity) {
        m_delegate = delegateBase;
        mActivity = activity;
    }

    public static JniBase getDelegate() {
        return m_delegate;
    }

    public void onEventCount(String eventName, NFBundle eventBundle) {

    }

    public void showAD(int type, String adName) {
    }

    public void showAD(int type, String adName, int location, int pos) {
    }

    public void toPay(int payID, int type) {
    }

    public void UnitySendMessage(String gameObjectName, String functionName, String message) {
    }
}
