package cn.thinkingdata.analytics;

import android.os.SystemClock;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for ThinkingData's analytics SDK (not served by any registry here). It sends nothing:
 * it keeps what the app hands it (events with their properties, super properties, user
 * properties, the account id) so that a run or a test can read it back. Until init gets a config
 * with an app id and a server URL, events, user properties and the login are dropped.
 */
public class TDAnalytics {
    private static final String TAG = "TDAnalytics";

    /** Gives the properties that each event carries at the moment it is tracked. */
    public interface DynamicSuperPropertiesProvider {
        JSONObject getDynamicSuperProperties();
    }

    /** One tracked event: its name, the properties it was sent with and the account logged in. */
    public static class Event {
        public final String name;
        public final JSONObject properties;
        public final String accountId;

        Event(String name, JSONObject properties, String accountId) {
            this.name = name;
            this.properties = properties;
            this.accountId = accountId;
        }

        @Override
        public String toString() {
            return name + properties;
        }
    }

    private static TDConfig sConfig;
    private static String sDeviceId;
    private static String sAccountId;
    private static int sAutoTrackType;
    private static boolean sFragmentViews;
    private static boolean sLogEnabled;
    private static DynamicSuperPropertiesProvider sDynamicProvider;
    private static JSONObject sSuperProperties = new JSONObject();
    private static JSONObject sUserProperties = new JSONObject();
    private static final Map<String, Long> sTimedEvents = new HashMap<>();
    private static final List<Event> sEvents = new ArrayList<>();

    public static String getLocalRegion() {
        return Locale.getDefault().getCountry();
    }

    public static synchronized void init(TDConfig config) {
        if (config == null || isEmpty(config.getAppId()) || isEmpty(config.getServerUrl())) {
            Log.e(TAG, "init: the app id and the server url are required");
            return;
        }
        sConfig = config;
    }

    public static synchronized TDConfig getConfig() {
        return sConfig;
    }

    public static void enableAutoTrack(int autoTrackType) {
        sAutoTrackType = autoTrackType;
    }

    public static int getAutoTrackType() {
        return sAutoTrackType;
    }

    public static void trackFragmentAppViewScreen() {
        sFragmentViews = true;
    }

    public static boolean isTrackingFragmentViews() {
        return sFragmentViews;
    }

    public static void enableLog(boolean enable) {
        sLogEnabled = enable;
    }

    public static boolean isLogEnabled() {
        return sLogEnabled;
    }

    /** An id made once for this install (the process here). */
    public static synchronized String getDeviceId() {
        if (sDeviceId == null) {
            // A new random id for each process here, whereas the ThinkingData SDK stores its
            // device id and keeps it across launches.
            sDeviceId = UUID.randomUUID().toString();
        }
        return sDeviceId;
    }

    public static void track(String eventName) {
        track(eventName, null);
    }

    /** The event carries the super properties, then the dynamic ones, then its own. */
    public static synchronized void track(String eventName, JSONObject properties) {
        if (!started("track")) {
            return;
        }
        JSONObject all = new JSONObject();
        merge(all, sSuperProperties);
        if (sDynamicProvider != null) {
            merge(all, sDynamicProvider.getDynamicSuperProperties());
        }
        merge(all, properties);
        Long start = sTimedEvents.remove(eventName);
        if (start != null) {
            put(all, "duration", (SystemClock.elapsedRealtime() - start) / 1000.0);
        }
        sEvents.add(new Event(eventName, all, sAccountId));
    }

    public static synchronized List<Event> getEvents() {
        return new ArrayList<>(sEvents);
    }

    public static synchronized void timeEvent(String eventName) {
        if (started("timeEvent")) {
            sTimedEvents.put(eventName, SystemClock.elapsedRealtime());
        }
    }

    public static synchronized void setSuperProperties(JSONObject properties) {
        merge(sSuperProperties, properties);
    }

    public static synchronized void unsetSuperProperty(String key) {
        sSuperProperties.remove(key);
    }

    public static synchronized void clearSuperProperties() {
        sSuperProperties = new JSONObject();
    }

    public static synchronized JSONObject getSuperProperties() {
        return copy(sSuperProperties);
    }

    public static synchronized void setDynamicSuperProperties(DynamicSuperPropertiesProvider provider) {
        sDynamicProvider = provider;
    }

    public static synchronized void login(String accountId) {
        if (started("login")) {
            sAccountId = accountId;
        }
    }

    public static synchronized String getAccountId() {
        return sAccountId;
    }

    public static synchronized void userSet(JSONObject properties) {
        if (started("userSet")) {
            merge(sUserProperties, properties);
        }
    }

    /** Sets only the keys that the user does not hold yet. */
    public static synchronized void userSetOnce(JSONObject properties) {
        if (!started("userSetOnce") || properties == null) {
            return;
        }
        for (Iterator<String> it = properties.keys(); it.hasNext(); ) {
            String key = it.next();
            if (!sUserProperties.has(key)) {
                put(sUserProperties, key, properties.opt(key));
            }
        }
    }

    /** Adds each number to the user's value of that key (0 when unset); other values are refused. */
    public static synchronized void userAdd(JSONObject properties) {
        if (!started("userAdd") || properties == null) {
            return;
        }
        for (Iterator<String> it = properties.keys(); it.hasNext(); ) {
            String key = it.next();
            Object value = properties.opt(key);
            if (!(value instanceof Number)) {
                Log.w(TAG, "userAdd: " + key + " is not a number");
                continue;
            }
            Object old = sUserProperties.opt(key);
            double base = old instanceof Number ? ((Number) old).doubleValue() : 0;
            put(sUserProperties, key, base + ((Number) value).doubleValue());
        }
    }

    public static synchronized void userUnset(String key) {
        if (started("userUnset")) {
            sUserProperties.remove(key);
        }
    }

    public static synchronized void userDelete() {
        if (started("userDelete")) {
            sUserProperties = new JSONObject();
        }
    }

    public static synchronized JSONObject getUserProperties() {
        return copy(sUserProperties);
    }

    /** For a test: forgets everything, as a new process would. */
    public static synchronized void reset() {
        sConfig = null;
        sDeviceId = null;
        sAccountId = null;
        sAutoTrackType = 0;
        sFragmentViews = false;
        sLogEnabled = false;
        sDynamicProvider = null;
        sSuperProperties = new JSONObject();
        sUserProperties = new JSONObject();
        sTimedEvents.clear();
        sEvents.clear();
    }

    private static boolean started(String call) {
        if (sConfig == null) {
            Log.w(TAG, call + ": the SDK is not initialised");
        }
        return sConfig != null;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static JSONObject copy(JSONObject source) {
        JSONObject target = new JSONObject();
        merge(target, source);
        return target;
    }

    private static void merge(JSONObject target, JSONObject source) {
        if (source == null) {
            return;
        }
        for (Iterator<String> it = source.keys(); it.hasNext(); ) {
            String key = it.next();
            put(target, key, source.opt(key));
        }
    }

    private static void put(JSONObject target, String key, Object value) {
        try {
            target.put(key, value);
        } catch (JSONException e) {
            Log.w(TAG, "dropped " + key + ": " + e.getMessage());
        }
    }
}
