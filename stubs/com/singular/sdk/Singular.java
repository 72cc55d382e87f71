package com.singular.sdk;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Singular's attribution SDK (not served by any registry here). It sends nothing: it
 * keeps the events, revenues and ad revenues the app reports, and the consent state, so that a run
 * or a test can read them back. Before init with a key and a secret, and while all tracking is
 * stopped, reports are dropped. The link handler gets the link that opened the app (the intent's
 * data, with its "passthrough" query value); deferred links would need Singular's servers.
 */
public class Singular {
    private static final String TAG = "Singular";

    /** One report: an event with its attributes, or a revenue with its currency and amount. */
    public static class Event {
        public final String name;
        public final JSONObject attributes;
        public final String currency;
        public final double amount;
        public final Object details;

        Event(String name, JSONObject attributes, String currency, double amount, Object details) {
            this.name = name;
            this.attributes = attributes;
            this.currency = currency;
            this.amount = amount;
            this.details = details;
        }

        @Override
        public String toString() {
            return currency == null ? name + attributes : name + " " + amount + " " + currency;
        }
    }

    private static SingularConfig sConfig;
    private static boolean sTrackingStopped;
    private static boolean sTrackingOptIn;
    private static final List<Event> sEvents = new ArrayList<>();
    private static final List<JSONObject> sAdRevenues = new ArrayList<>();

    public static synchronized void init(Context context, SingularConfig config) {
        if (config == null || isEmpty(config.getApiKey()) || isEmpty(config.getSecret())) {
            Log.e(TAG, "init: the key and the secret are required");
            return;
        }
        sConfig = config;
        Uri link = config.mLinkIntent == null ? null : config.mLinkIntent.getData();
        // A "passthrough" query value is read here, whereas Singular links carry the passthrough
        // in their "_p" parameter.
        if (config.mLinkHandler != null && link != null) {
            config.mLinkHandler.onResolved(new SingularLinkParams(link.toString(),
                    link.isHierarchical() ? link.getQueryParameter("passthrough") : null, false));
        }
    }

    public static synchronized SingularConfig getConfig() {
        return sConfig;
    }

    public static synchronized boolean isAllTrackingStopped() {
        return sTrackingStopped;
    }

    public static synchronized void stopAllTracking() {
        // The stop lasts only for this process, whereas Singular keeps it across app restarts
        // until tracking is resumed.
        sTrackingStopped = true;
    }

    public static synchronized void resumeAllTracking() {
        sTrackingStopped = false;
    }

    public static synchronized void trackingOptIn() {
        sTrackingOptIn = true;
    }

    public static synchronized boolean isTrackingOptIn() {
        return sTrackingOptIn;
    }

    public static void event(String eventName) {
        eventJSON(eventName, null);
    }

    public static synchronized void eventJSON(String eventName, JSONObject args) {
        keep(new Event(eventName, copy(args), null, 0, null));
    }

    /** A purchase's revenue: currency, amount and the purchase itself. */
    public static synchronized void revenue(String currency, double amount, Object purchase) {
        keep(new Event("revenue", new JSONObject(), currency, amount, purchase));
    }

    public static synchronized void customRevenue(String eventName, String currency, double amount, Object details) {
        keep(new Event(eventName, new JSONObject(), currency, amount, details));
    }

    /** Keeps a copy: the caller may clear and reuse its record. */
    public static synchronized void adRevenue(SingularAdData data) {
        if (data != null && canTrack("adRevenue")) {
            sAdRevenues.add(copy(data));
        }
    }

    public static synchronized List<Event> getEvents() {
        return new ArrayList<>(sEvents);
    }

    public static synchronized List<JSONObject> getAdRevenues() {
        return new ArrayList<>(sAdRevenues);
    }

    /** For a test: forgets everything, as a new process would. */
    public static synchronized void reset() {
        sConfig = null;
        sTrackingStopped = false;
        sTrackingOptIn = false;
        sEvents.clear();
        sAdRevenues.clear();
    }

    private static void keep(Event event) {
        if (canTrack(event.name)) {
            sEvents.add(event);
        }
    }

    private static boolean canTrack(String what) {
        if (sConfig == null) {
            Log.w(TAG, what + ": the SDK is not initialised");
            return false;
        }
        if (sTrackingStopped) {
            Log.w(TAG, what + ": all tracking is stopped");
            return false;
        }
        return true;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static JSONObject copy(JSONObject source) {
        try {
            return source == null ? new JSONObject() : new JSONObject(source.toString());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
