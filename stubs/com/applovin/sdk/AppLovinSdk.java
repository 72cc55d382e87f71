package com.applovin.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the AppLovin MAX SDK's entry point (an ad service that cannot be had here): one
 * instance per process that initializes and calls its listener back on the main looper. It serves
 * no real ads; the ad classes in com.applovin.mediation load a plain placeholder for any unit id,
 * except the unit ids a test's own call has set to fail with setLoadFails; an ad earns the revenue
 * that a run's or test's own call has set for its unit with setRevenue, else 0.
 */
public class AppLovinSdk {
    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private static AppLovinSdk sInstance;
    private static final Set<String> sFailingUnits = new HashSet<>();
    private static final Map<String, Double> sUnitRevenues = new HashMap<>();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private AppLovinSdkSettings mSettings;
    private Context mContext;
    private String mMediationProvider;
    private volatile boolean mInitialized;

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppLovinSdk();
            sInstance.mSettings = new AppLovinSdkSettings(context);
        }
        sInstance.mContext = context;
        return sInstance;
    }

    public static synchronized AppLovinSdk getInstance(AppLovinSdkSettings settings, Context context) {
        AppLovinSdk sdk = getInstance(context);
        sdk.mSettings = settings;
        return sdk;
    }

    public AppLovinSdkSettings getSettings() {
        return mSettings;
    }

    public void setMediationProvider(String mediationProvider) {
        mMediationProvider = mediationProvider;
    }

    public void initializeSdk(SdkInitializationListener listener) {
        mMainHandler.post(() -> {
            mInitialized = true;
            if (listener != null) {
                listener.onSdkInitialized(new AppLovinSdkConfiguration());
            }
        });
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    /** Shows the SDK's state in a dialog over the activity it was last asked from. */
    public void showMediationDebugger() {
        if (!(mContext instanceof Activity)) {
            return;
        }
        new AlertDialog.Builder(mContext)
                .setTitle("Mediation debugger")
                .setMessage("initialized: " + mInitialized
                        + "\nmediation provider: " + mMediationProvider
                        + "\ncreative debugger: " + mSettings.isCreativeDebuggerEnabled()
                        + "\ninitialization ad units: " + mSettings.getInitializationAdUnitIds())
                .setPositiveButton("Close", null)
                .show();
    }

    /** Stand-in control for a test's own call: every later load of the unit id fails (no fill). */
    public static synchronized void setLoadFails(String adUnitId, boolean fails) {
        if (fails) {
            sFailingUnits.add(adUnitId);
        } else {
            sFailingUnits.remove(adUnitId);
        }
    }

    public static synchronized boolean isLoadFailing(String adUnitId) {
        return sFailingUnits.contains(adUnitId);
    }

    /** Stand-in control for a run's or test's own call: each ad of the unit id loaded later earns this revenue. */
    public static synchronized void setRevenue(String adUnitId, double revenue) {
        sUnitRevenues.put(adUnitId, revenue);
    }

    public static synchronized double getRevenue(String adUnitId) {
        Double revenue = sUnitRevenues.get(adUnitId);
        return revenue == null ? 0 : revenue;
    }
}
