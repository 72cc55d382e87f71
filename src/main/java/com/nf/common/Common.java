/*
 * Keeps the host activity and a cached Android ID in static fields, and adds static helpers for
 * network checks and toasts. A caller runs init once with the activity to record it, refresh
 * version info through AppInfoUtil and optionally read the Android ID. getAndroidId later reuses
 * that cached ID. getInstance creates the single instance on its first call, although the
 * constructor stays public.
 */
package com.nf.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.nf.util.AppInfoUtil;
import com.nf.util.DeviceUtil;

public class Common {
    @SuppressLint("StaticFieldLeak")
    private static Common mCommonInstance;
    /**
     * Starts empty, so getAndroidId sees an unset ID on its first call.
     */
    public static String m_androidId = "";
    @SuppressLint("StaticFieldLeak")
    private static Activity m_activity;

    public Common() {

    }

    public static Common getInstance() {
        if (mCommonInstance == null) {
            mCommonInstance = new Common();
        }

        return mCommonInstance;
    }

    public void init(Activity activity, boolean isLoadAndroidId) {
        m_activity = activity;

        //设置包名 及 版本号
        AppInfoUtil.setVersionCode();
        //加载Android Id
        if (isLoadAndroidId) {
            m_androidId = DeviceUtil.getAndroidId(m_activity);
        }
    }

    /**
     * Fills the cached ID in two steps: DeviceUtil.getAndroidId when a context is given, then
     * DeviceUtil.getUUID if the ID is still empty. Once the ID is set, later calls return it
     * unchanged.
     */
    public String getAndroidId(Activity context) {
        if (m_androidId.isEmpty() && null != context) {
            m_androidId = DeviceUtil.getAndroidId(context);
        }

        if (m_androidId.isEmpty()) {
            m_androidId = DeviceUtil.getUUID(context);
        }

        return m_androidId;
    }

    /**
     * Returns false for a null context or when no active network is reported.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }

        return false;
    }


    //显示Toast
    public static void showToast(Activity mContext, String message) {

        // The posted task checks the activity again on the UI thread and drops the toast if the
        // activity is finishing or destroyed by then.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (mContext.isFinishing()) {
                    return;
                }

                if (mContext.isDestroyed()) {
                    return;
                }

                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
