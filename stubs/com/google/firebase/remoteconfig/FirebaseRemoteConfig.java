package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Firebase Remote Config, whose values come from Google's servers, which are not
 * served here: every value comes from the defaults the app sets (an XML resource of
 * defaultsMap/entry/key/value), a fetch brings nothing new, and no server pushes real-time
 * updates. It keeps the settings and the update listeners it is given, so that they can be read
 * back. One instance per FirebaseApp.
 */
public class FirebaseRemoteConfig {
    private static final int VALUE_SOURCE_STATIC = 0;
    private static final int VALUE_SOURCE_DEFAULT = 1;

    private static FirebaseRemoteConfig sInstance;
    private final FirebaseApp mApp;
    private final Map<String, String> mDefaults = new HashMap<>();
    private final List<ConfigUpdateListener> mUpdateListeners = new ArrayList<>();
    private FirebaseRemoteConfigSettings mSettings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig(FirebaseApp app) {
        mApp = app;
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (sInstance == null || sInstance.mApp != app) {
            sInstance = new FirebaseRemoteConfig(app);
        }
        return sInstance;
    }

    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        mSettings = settings;
        return Tasks.forResult(null);
    }

    /** The entries of the XML replace the defaults set before. */
    public Task<Void> setDefaultsAsync(int resourceId) {
        Map<String, String> defaults = new HashMap<>();
        try (XmlResourceParser parser = mApp.getApplicationContext().getResources().getXml(resourceId)) {
            String key = null;
            String value = null;
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG && "key".equals(parser.getName())) {
                    key = parser.nextText();
                } else if (type == XmlPullParser.START_TAG && "value".equals(parser.getName())) {
                    value = parser.nextText();
                } else if (type == XmlPullParser.END_TAG && "entry".equals(parser.getName())) {
                    if (key != null && value != null) {
                        defaults.put(key, value);
                    }
                    key = null;
                    value = null;
                }
            }
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        synchronized (this) {
            mDefaults.clear();
            mDefaults.putAll(defaults);
        }
        return Tasks.forResult(null);
    }

    /** No server template: nothing new is fetched, so the active values stay as they are. */
    public Task<Boolean> fetchAndActivate() {
        return activate();
    }

    public Task<Boolean> activate() {
        return Tasks.forResult(false);
    }

    /**
     * Nothing is returned, so a listener cannot be removed; Firebase returns a registration whose
     * remove() does that.
     */
    public synchronized void addOnConfigUpdateListener(ConfigUpdateListener listener) {
        mUpdateListeners.add(listener);
    }

    public synchronized Map<String, FirebaseRemoteConfigValue> getAll() {
        Map<String, FirebaseRemoteConfigValue> all = new HashMap<>();
        for (String key : mDefaults.keySet()) {
            all.put(key, getValue(key));
        }
        return all;
    }

    private synchronized FirebaseRemoteConfigValue getValue(String key) {
        final String text = mDefaults.containsKey(key) ? mDefaults.get(key) : "";
        final int source = mDefaults.containsKey(key) ? VALUE_SOURCE_DEFAULT : VALUE_SOURCE_STATIC;
        return new FirebaseRemoteConfigValue() {
            @Override
            public String asString() {
                return text;
            }

            @Override
            public int getSource() {
                return source;
            }
        };
    }

    public String getString(String key) {
        return getValue(key).asString();
    }

    /** True for "true" in any case; anything else is false. */
    public boolean getBoolean(String key) {
        // Only "true" counts here, whereas Firebase also reads "1", "t", "yes", "y" and "on" as
        // true.
        return Boolean.parseBoolean(getString(key).trim());
    }

    /** 0 for a missing key or a value that is not a whole number. */
    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** 0 for a missing key or a value that is not a number. */
    public double getDouble(String key) {
        try {
            return Double.parseDouble(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    public synchronized FirebaseRemoteConfigSettings getConfigSettings() {
        return mSettings;
    }

    public synchronized List<ConfigUpdateListener> getConfigUpdateListeners() {
        return new ArrayList<>(mUpdateListeners);
    }
}
