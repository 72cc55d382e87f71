/*
 * Gives the rest of the program one static access point for shared service objects. Each object is
 * created on its first request and cached in a protected static field. Most accessors build their
 * instance inside a double-checked synchronized block, while the analytics and user accessors
 * assign without locking. The analytics objects come from Adapter() by library name, so their
 * first call also creates the adapter. The dialog and web-view accessors return a fresh object on
 * every call.
 */
package com.nf.entry;

import com.nf.ad.AdManager;
import com.nf.adapter.AdapterManager;
import com.nf.analytics.AnalyticsBase;
import com.nf.analytics.FBBase;
import com.nf.analytics.GABase;
import com.nf.analytics.UniversalRBI;
import com.nf.service.ActivityService;
import com.nf.service.ConfigService;
import com.nf.service.NFHandler;
import com.nf.user.UserMgr;
import com.nf.view.PrivacyDialog;
import com.nf.view.PrivacyDialog2;
import com.nf.view.webView.NFWebViewWindow;

public class GameEntry {
    /**
     * The fields are protected static, so subclasses and classes in com.nf.entry can read them or
     * preassign them. A non-null value set before the first accessor call is returned as is.
     */
    protected static ConfigService configService;
    protected static ActivityService mActivityService;
    protected static AdapterManager mAdapter;
    protected static UserMgr mUserMgr;
    protected static AdManager adManager;
    protected static AnalyticsBase mHPAnalytics;
    protected static FBBase mFBBase;
    protected static GABase mGABase;
    protected static UniversalRBI mRBI;

    protected static NFHandler mHandler;

    /**
     * Empty: nothing is built here, because the accessors create their objects on demand.
     */
    public static void init(){
    }

    /**
     * 进行缓存
     */
    public static ActivityService Activity() {
        // The outer null check skips the lock once the field is set. The inner check stops two
        // threads that both saw null from each creating an instance. The lock is the class object
        // of the type being built.
        if(mActivityService == null) {
            synchronized (ActivityService.class) {
                if(mActivityService == null) mActivityService = new ActivityService();
            }
        }
        return mActivityService;
    }

    /**
     * 平台适配
     */
    public static AdapterManager Adapter() {
        if(mAdapter == null) {
            synchronized (AdapterManager.class) {
                if(mAdapter == null) mAdapter = new AdapterManager();
            }
        }
        return mAdapter;
    }

    public static AdManager AdManager() {
        if(adManager == null) {
            synchronized (AdManager.class) {
                if(adManager == null) adManager = new AdManager();
            }
        }
        return adManager;
    }

    public static UniversalRBI RBI() {
        if(mRBI == null) {
            synchronized (UniversalRBI.class) {
                if(mRBI == null) mRBI = new UniversalRBI();
            }
        }
        return mRBI;
    }

    public static ConfigService ConfigService() {
        if(configService == null) {
            synchronized (ConfigService.class) {
                if(configService == null) configService = new ConfigService();
            }
        }
        return configService;
    }

    public static AnalyticsBase HPAnalytics() {
        if(mHPAnalytics == null) {
            // Looked up by library name through the adapter. If the adapter returns null, the
            // field stays null and the lookup repeats on the next call.
            mHPAnalytics = Adapter().AnalyticsBase("nf_hippo_analytics_lib");
        }
        return mHPAnalytics;
    }

    public static FBBase FBBase() {
        if (mFBBase == null) {
            // If the first library name gives null, the second name is tried. If both give null,
            // null is returned and both lookups run again on the next call.
            mFBBase = Adapter().GetFBBase("nf_firebase_lib");
        }
        if(mFBBase == null) {
            mFBBase = Adapter().GetFBBase("nf_huawei_core_lib");
        }
        return mFBBase;
    }

    public static UserMgr UserMgr() {
        if(mUserMgr == null) {
            // Created without the synchronized double check used by the accessors above.
            mUserMgr = new UserMgr();
        }
        return mUserMgr;
    }

    public static PrivacyDialog PrivacyDialog(){
        // A new dialog on every call; nothing is cached.
        return new PrivacyDialog();
    }

    public static PrivacyDialog2 PrivacyDialog2(){
        return new PrivacyDialog2();
    }

    public static NFWebViewWindow NFShowWebViewWindow() {
        return new NFWebViewWindow();
    }

    // 统计分析
    public static GABase GameAnalytics() {
        if(mGABase == null) {
            mGABase = Adapter().GetGABase("nf_game_analytics_lib");
        }
        return mGABase;
    }

    public static NFHandler Handler() {
        if(mHandler == null) {
            synchronized (NFHandler.class) {
                if(mHandler == null) mHandler = new NFHandler();
            }
        }
        return mHandler;
    }
}
