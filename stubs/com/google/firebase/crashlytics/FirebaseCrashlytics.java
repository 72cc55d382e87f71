package com.google.firebase.crashlytics;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase Crashlytics, which reports to Google's servers: it keeps the log lines,
 * the non-fatal exceptions and the user id it is given (while collection is enabled), so that they
 * can be read back. One instance per FirebaseApp.
 */
public class FirebaseCrashlytics {
    private static FirebaseCrashlytics sInstance;
    private final FirebaseApp mApp;
    private final List<String> mLogs = new ArrayList<>();
    private final List<Throwable> mExceptions = new ArrayList<>();
    private String mUserId;
    private boolean mCollectionEnabled = true;

    private FirebaseCrashlytics(FirebaseApp app) {
        mApp = app;
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (sInstance == null || sInstance.mApp != app) {
            sInstance = new FirebaseCrashlytics(app);
        }
        return sInstance;
    }

    public synchronized void setCrashlyticsCollectionEnabled(boolean enabled) {
        // This setting lasts only for this instance, whereas Crashlytics stores it so that it
        // holds across app restarts.
        mCollectionEnabled = enabled;
    }

    public synchronized void log(String message) {
        if (mCollectionEnabled) {
            mLogs.add(message);
        }
    }

    public synchronized void recordException(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        if (mCollectionEnabled) {
            mExceptions.add(throwable);
        }
    }

    public synchronized void setUserId(String identifier) {
        mUserId = identifier;
    }

    public synchronized List<String> getLogs() {
        return new ArrayList<>(mLogs);
    }

    public synchronized List<Throwable> getExceptions() {
        return new ArrayList<>(mExceptions);
    }

    public synchronized String getUserId() {
        return mUserId;
    }
}
