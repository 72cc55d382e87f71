package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Firebase Analytics, which sends to Google's servers through Google Play services:
 * it keeps the events logged (each with the default parameters merged in), the user properties
 * and the consent it is given, so that they can be read back.
 */
public class FirebaseAnalytics {
    private static FirebaseAnalytics sInstance;
    private final Context mContext;
    private final List<LoggedEvent> mEvents = new ArrayList<>();
    private final Map<String, String> mUserProperties = new HashMap<>();
    private final Map<ConsentType, ConsentStatus> mConsent = new EnumMap<>(ConsentType.class);
    private Bundle mDefaultParameters;
    private boolean mCollectionEnabled = true;

    private FirebaseAnalytics(Context context) {
        mContext = context;
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A different application context gives a new instance here, whereas Firebase keeps one
        // instance for the process.
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new FirebaseAnalytics(app);
        }
        return sInstance;
    }

    public synchronized void logEvent(String name, Bundle params) {
        // Any event name is kept, whereas Firebase checks the name's length and characters and
        // drops an invalid event.
        if (!mCollectionEnabled) {
            return;
        }
        Bundle kept = mDefaultParameters == null ? new Bundle() : new Bundle(mDefaultParameters);
        if (params != null) {
            kept.putAll(params);
        }
        mEvents.add(new LoggedEvent(name, kept));
    }

    /** A null value removes the property. */
    public synchronized void setUserProperty(String name, String value) {
        if (value == null) {
            mUserProperties.remove(name);
        } else {
            mUserProperties.put(name, value);
        }
    }

    public synchronized void setAnalyticsCollectionEnabled(boolean enabled) {
        mCollectionEnabled = enabled;
    }

    /** Added to every event logged after this call; null clears them. */
    public synchronized void setDefaultEventParameters(Bundle parameters) {
        mDefaultParameters = parameters == null ? null : new Bundle(parameters);
    }

    public synchronized void setConsent(Map<ConsentType, ConsentStatus> consentSettings) {
        mConsent.putAll(consentSettings);
    }

    /** The events kept so far, in order. */
    public synchronized List<LoggedEvent> getEvents() {
        return new ArrayList<>(mEvents);
    }

    public synchronized Map<String, String> getUserProperties() {
        return new HashMap<>(mUserProperties);
    }

    public synchronized Map<ConsentType, ConsentStatus> getConsent() {
        return new EnumMap<>(mConsent);
    }

    /** One logged event: its name and parameters. */
    public static final class LoggedEvent {
        public final String name;
        public final Bundle params;

        LoggedEvent(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }

        @Override
        public String toString() {
            return name + " " + params;
        }
    }

    public static class Param {
        public static final String AD_FORMAT = "ad_format";
        public static final String AD_SOURCE = "ad_source";
        public static final String AD_UNIT_NAME = "ad_unit_name";
        public static final String CURRENCY = "currency";
        public static final String ITEM_NAME = "item_name";
        public static final String LEVEL_NAME = "level_name";
        public static final String VALUE = "value";
    }

    public static class Event {
        public static final String AD_IMPRESSION = "ad_impression";
        public static final String VIEW_ITEM = "view_item";
    }

    public enum ConsentType {
        AD_STORAGE, ANALYTICS_STORAGE, AD_USER_DATA, AD_PERSONALIZATION
    }

    public enum ConsentStatus {
        GRANTED, DENIED
    }
}
