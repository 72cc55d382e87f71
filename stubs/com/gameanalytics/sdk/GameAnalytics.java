package com.gameanalytics.sdk;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the GameAnalytics SDK (not served by any registry here). It sends nothing: it keeps
 * the design, progression and resource events the game adds so that a run or a test can read them
 * back. Events are dropped until initialize gets a game key and a secret key; a resource event
 * must name a currency and an item type from those configured before initialize.
 */
public class GameAnalytics {
    private static final String TAG = "GameAnalytics";

    /** One event: its kind ("design", "progression", "resource"), its parts, value and fields. */
    public static class Event {
        public final String kind;
        public final List<String> parts;
        public final Double value;
        public final Map<String, Object> fields;

        Event(String kind, List<String> parts, Double value, Map<String, Object> fields) {
            this.kind = kind;
            this.parts = parts;
            this.value = value;
            this.fields = fields;
        }

        @Override
        public String toString() {
            return kind + " " + parts + (value == null ? "" : " " + value) + (fields.isEmpty() ? "" : " " + fields);
        }
    }

    private static String sGameKey;
    private static String sBuild;
    private static boolean sInfoLog;
    private static boolean sVerboseLog;
    private static List<String> sCurrencies = Collections.emptyList();
    private static List<String> sItemTypes = Collections.emptyList();
    private static final List<Event> sEvents = new ArrayList<>();

    public static void setEnabledInfoLog(boolean enabled) {
        sInfoLog = enabled;
    }

    public static void setEnabledVerboseLog(boolean enabled) {
        sVerboseLog = enabled;
    }

    public static synchronized void configureBuild(String build) {
        sBuild = build;
    }

    public static synchronized String getBuild() {
        return sBuild;
    }

    public static synchronized void configureAvailableResourceCurrencies(String... currencies) {
        sCurrencies = Arrays.asList(currencies.clone());
    }

    public static synchronized void configureAvailableResourceItemTypes(String... itemTypes) {
        sItemTypes = Arrays.asList(itemTypes.clone());
    }

    public static synchronized void initialize(Activity activity, String gameKey, String secretKey) {
        if (isEmpty(gameKey) || isEmpty(secretKey)) {
            Log.e(TAG, "initialize: the game key and the secret key are required");
            return;
        }
        sGameKey = gameKey;
    }

    /** The game key given to initialize; null while not initialised. */
    public static synchronized String getGameKey() {
        return sGameKey;
    }

    public static void addDesignEvent(String eventId) {
        addDesignEvent(eventId, null);
    }

    public static synchronized void addDesignEvent(String eventId, Map<String, Object> fields) {
        // Any event id is kept as given, whereas GameAnalytics checks the id's format and drops
        // the event when it is invalid.
        keep(new Event("design", Collections.singletonList(eventId), null,
                fields == null ? new HashMap<>() : new HashMap<>(fields)));
    }

    public static synchronized void addProgressionEvent(GAProgressionStatus status, String progression01, String progression02, String progression03) {
        keep(new Event("progression", parts(status.name(), progression01, progression02, progression03), null, new HashMap<>()));
    }

    public static synchronized void addProgressionEvent(GAProgressionStatus status, String progression01, String progression02, String progression03, double score) {
        keep(new Event("progression", parts(status.name(), progression01, progression02, progression03), score, new HashMap<>()));
    }

    public static synchronized void addResourceEvent(GAResourceFlowType flowType, String currency, float amount, String itemType, String itemId) {
        if (!sCurrencies.contains(currency) || !sItemTypes.contains(itemType)) {
            Log.w(TAG, "resource event: currency " + currency + " or item type " + itemType + " not configured");
            return;
        }
        keep(new Event("resource", Arrays.asList(flowType.name(), currency, itemType, itemId), (double) amount, new HashMap<>()));
    }

    public static synchronized List<Event> getEvents() {
        return new ArrayList<>(sEvents);
    }

    /** For a test: forgets everything, as a new process would. */
    public static synchronized void reset() {
        sGameKey = null;
        sBuild = null;
        sInfoLog = false;
        sVerboseLog = false;
        sCurrencies = Collections.emptyList();
        sItemTypes = Collections.emptyList();
        sEvents.clear();
    }

    private static void keep(Event event) {
        if (sGameKey == null) {
            Log.w(TAG, event.kind + " event dropped: the SDK is not initialised");
            return;
        }
        if (sVerboseLog || sInfoLog) {
            Log.i(TAG, "event " + event);
        }
        sEvents.add(event);
    }

    /** The progression tiers given, without the empty ones at the end. */
    private static List<String> parts(String status, String p1, String p2, String p3) {
        List<String> parts = new ArrayList<>(Arrays.asList(status, p1, p2, p3));
        while (parts.size() > 2 && isEmpty(parts.get(parts.size() - 1))) {
            parts.remove(parts.size() - 1);
        }
        return parts;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
