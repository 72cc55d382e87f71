/*
 * Keeps a registry of adapter objects keyed by string ids and returns them cast to the type the
 * caller asks for. Adapters come in through AddAdapters or through the init methods, which build
 * them by reflection with NFFactory and register them only when NFFactory returns an instance.
 * init must run first, because those reflective builds pass the stored Activity. The pay and
 * Firebase lookups are cached in fields after the first non-null result.
 */
package com.nf.adapter;

import android.app.Activity;

import com.nf.ad.AdBase;
import com.nf.analytics.AdjustBase;
import com.nf.analytics.AnalyticsBase;
import com.nf.analytics.FBBase;
import com.nf.analytics.GABase;
import com.nf.base.XuanhuBase;
import com.nf.pay.PayBase;
import com.nf.util.NFFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdapterManager {
    /**
     * ConcurrentHashMap rejects null ids and null adapters with a NullPointerException, so every
     * put and lookup needs non-null arguments. The empty braces create an anonymous subclass that
     * adds nothing.
     */
    private final ConcurrentHashMap<String, BaseAdapter> mBaseAdapters = new ConcurrentHashMap<String, BaseAdapter>() {
    };
    private Activity mActivity;
    FBBase mFBBase;
    PayBase mPayBase;
    /**
     * Passed to NFFactory as the static method name in every reflective lookup below.
     */
    String staticMethodName = "getInstance";
    Class[] formalParameters = new Class[]{int.class, String.class};
    String classNameLocalNotification = "com.push.service.LocalNotification";

    public void init(Activity activity) {
        mActivity = activity;
    }

    public void AddAdapters(String id, BaseAdapter baseAdapter) {
        mBaseAdapters.put(id, baseAdapter);
    }

    /**
     * Returns the live map, not a copy, so changes made through it change the registry.
     */
    public Map<String, BaseAdapter> getBaseAdapters() {
        return mBaseAdapters;
    }

    /**
     * A missing id gives null.
     */
    public BaseAdapter GetBase(String id) {
        if (mBaseAdapters.containsKey(id)) {
            return mBaseAdapters.get(id);
        }
        return null;
    }

    /**
     * The cast is unchecked, so an id registered with an adapter of another class throws
     * ClassCastException, while a missing id returns null. The typed getters below follow the same
     * rule.
     */
    public AdBase GetAdBase(String id) {
        if (mBaseAdapters.containsKey(id)) {
            return (AdBase) mBaseAdapters.get(id);
        }
        return null;
    }

    public AdjustBase GetAdJustBase(String id) {
        if (mBaseAdapters.containsKey(id)) {
            return (AdjustBase) mBaseAdapters.get(id);
        }
        return null;
    }

    public XuanhuBase GetXuanHuBase(String id) {
        if (mBaseAdapters.containsKey(id)) {
            return (XuanhuBase) mBaseAdapters.get(id);
        }
        return null;
    }

    /**
     * Resolves once and then caches. The nf_google_pay_lib entry is preferred over
     * nf_google_play_lib, and mPayLibIdx is set to 2 or 1 so the chosen adapter records which key
     * it came from. If neither key is registered, the result stays null and the lookup runs again
     * on the next call.
     */
    public PayBase GetPayBase() {
        if (mPayBase == null) {
            if (mBaseAdapters.containsKey("nf_google_pay_lib")) {
                mPayBase = (PayBase) mBaseAdapters.get("nf_google_pay_lib");
                mPayBase.mPayLibIdx = 2;
            } else if (mBaseAdapters.containsKey("nf_google_play_lib")) {
                mPayBase = (PayBase) mBaseAdapters.get("nf_google_play_lib");
                mPayBase.mPayLibIdx = 1;
            }
        }
        return mPayBase;

    }

    public AnalyticsBase AnalyticsBase(String id) {
        if (mBaseAdapters.containsKey(id)) {
            return (AnalyticsBase) mBaseAdapters.get(id);
        }
        return null;
    }

    public FBBase GetFBBase(String id) {
        if (mBaseAdapters.containsKey(id)) {
            return (FBBase) mBaseAdapters.get(id);
        }
        return null;
    }

    public GABase GetGABase(String id) {
        if (mBaseAdapters.containsKey(id)) {
            return (GABase) mBaseAdapters.get(id);
        }
        return null;
    }

    /**
     * Caches the adapter registered under nf_firebase_lib. While none is registered it returns
     * null and looks again on each call.
     */
    public FBBase GetFBBase() {
        if (mFBBase == null) {
            mFBBase = GetFBBase("nf_firebase_lib");
        }
        return mFBBase;
    }

    /**
     * Each reflective build is registered only when NFFactory returns a non-null instance.
     */
    public void initPush() {
        BaseAdapter LocalNotification = NFFactory.GetInstanceMethod(classNameLocalNotification, staticMethodName, mActivity);
        if (LocalNotification != null) {
            mBaseAdapters.put("LocalNotification", LocalNotification);
        }
        BaseAdapter HighlyPush = NFFactory.GetInstanceMethod("com.push.highly.HighlyPushManager", staticMethodName, mActivity, false);
        if (HighlyPush != null) {
            mBaseAdapters.put("LocalNotification", HighlyPush);
        }
    }

    public void initHippoAnalytics() {
        BaseAdapter HPAnalytics = NFFactory.GetInstanceMethod("com.nf.hippo.analytics.HPAnalytics", staticMethodName, mActivity);
        if (HPAnalytics != null) {
            mBaseAdapters.put("HippoAnalytics", HPAnalytics);
        }
    }

    public void initGooglePlayCoreManager() {
        BaseAdapter GooglePlayCoreManager = NFFactory.GetInstanceMethod("com.nf.google.GooglePlayCoreManager", staticMethodName, mActivity);
        if (GooglePlayCoreManager != null) {
            mBaseAdapters.put("nf_google_play_core_lib", GooglePlayCoreManager);
        }
    }

    public void initGooglePlayGames() {
        BaseAdapter googlePlayGames = NFFactory.GetInstanceMethod("com.nf.google.NFGPGames", staticMethodName, mActivity);
        if (googlePlayGames != null) {
            mBaseAdapters.put("nf_google_play_games_lib", googlePlayGames);
        }
    }

    public void initBytePlus() {
        BaseAdapter BytePlusManager = NFFactory.GetInstanceMethod("com.nf.byteplus.BytePlusManager", staticMethodName, mActivity);
        if (BytePlusManager != null) {
            mBaseAdapters.put("nf_byteplus_lib", BytePlusManager);
        }
    }


    /**
     * Builds the instance only to check that NFFactory can produce it. The result is not
     * registered.
     */
    public boolean CheckNFLocation() {
        return NFFactory.GetInstanceMethod("com.nf.location.NFLocation", staticMethodName, mActivity) != null;
    }

    public boolean CheckHPMutualPush() {
        return NFFactory.GetInstanceMethod("com.nf.hippo.mutual.HPMutualPush", staticMethodName, mActivity) != null;
    }
}
