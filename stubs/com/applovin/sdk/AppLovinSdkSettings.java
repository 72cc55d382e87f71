package com.applovin.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AppLovin MAX SDK's settings: it keeps what the app sets.
 */
public class AppLovinSdkSettings {
    private boolean mVerboseLogging;
    private boolean mCreativeDebuggerEnabled;
    private List<String> mInitializationAdUnitIds = new ArrayList<>();

    public AppLovinSdkSettings(Context context) {
    }

    public void setVerboseLogging(boolean verboseLogging) {
        mVerboseLogging = verboseLogging;
    }

    public void setInitializationAdUnitIds(List<String> adUnitIds) {
        mInitializationAdUnitIds = new ArrayList<>(adUnitIds);
    }

    public List<String> getInitializationAdUnitIds() {
        return mInitializationAdUnitIds;
    }

    public void setCreativeDebuggerEnabled(boolean enabled) {
        mCreativeDebuggerEnabled = enabled;
    }

    public boolean isCreativeDebuggerEnabled() {
        return mCreativeDebuggerEnabled;
    }
}
