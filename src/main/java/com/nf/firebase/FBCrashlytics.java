/*
 * Routes Crashlytics work for the game through one lazily created instance: InitActivity sets up
 * Firebase and Crashlytics once, then subscribes to the "Firebase_Data_Log" channel. Other code
 * can then push typed events to record exceptions, breadcrumb logs, a user id and performance
 * traces. Performance calls are forwarded by reflection to an optional adapter found by class
 * name, registered under "nf_firebase_performance_lib" and later fetched back from the adapter
 * registry by that key. Crashlytics must be set up before the subscription, since the logging,
 * exception and user-id handlers call it directly.
 */
package com.nf.firebase;

import android.app.Activity;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nf.adapter.BaseAdapter;
import com.nf.entry.GameEntry;
import com.nf.event.NFEvent;
import com.nf.notification.NFNotification;
import com.nf.util.AppInfoUtil;
import com.nf.util.NFDebug;
import com.nf.util.NFFactory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FBCrashlytics extends BaseAdapter {
    /**
     * Set before any setup step runs, so a call that throws midway is not retried by a later
     * InitActivity.
     */
    private boolean mInit = false;
    private static FBCrashlytics mFBCrashlyticsInstance;

    public static void InitActivity(Activity act, boolean isTest) {
        getInstance().initActivity(act, isTest);
    }

    FirebaseCrashlytics mCrashlytics;

    public FBCrashlytics() {
        LogVersionName("nf_firebase_crashlytics_lib", "com.nf.firebase.crashlytics.BuildConfig");
    }

    private static FBCrashlytics getInstance() {
        if (mFBCrashlyticsInstance == null) {
            mFBCrashlyticsInstance = new FBCrashlytics();
        }
        return mFBCrashlyticsInstance;
    }

    private void initActivity(Activity act, boolean isTest) {
        // Only the first activity passed in is kept; later calls leave mActivity unchanged even
        // though they then return early on mInit.
        if (mActivity == null)
            mActivity = act;
        try {
            if (mInit) {
                return;
            }
            mInit = true;
            // When this manifest meta-data flag reads false, the default FirebaseApp is started
            // here by hand before Crashlytics is fetched.
            if (!AppInfoUtil.getMetaData(act, "firebase_performance_collection_enabled")) {
                NFDebug.LogD("nf_firebase_crashlytics_lib", "firebase auto init false set init");
                FirebaseApp.initializeApp(mActivity);
            }
            mCrashlytics = FirebaseCrashlytics.getInstance();
            // Turns collection on at runtime, whatever the manifest default is.
            mCrashlytics.setCrashlyticsCollectionEnabled(true);

            // Subscribed only after mCrashlytics is assigned, so events dispatched to the handler
            // find it set; the handler is named here by its string name.
            NFNotification.Subscribe("Firebase_Data_Log", this, "onDataLogEvent");

            testLog("Activity created");
            initPerformance();
            if (isTest)
                testCrash();
        } catch (Exception e) {
            NFNotification.PushData("Firebase_Data_Log", "LogException", e);
        }
    }

    /**
     * Dispatches on evt.mType and ignores unknown types; every payload is read as a string except
     * for "LogException".
     */
    private void onDataLogEvent(NFEvent evt) {
        if (evt == null)
            return;
        switch (evt.mType) {
            case "LogExceptionStr":
                // A new Exception wraps the message, so the recorded stack trace is this
                // handler's, not the sender's.
                recordException(new Exception(evt.getString()));
                break;
            case "LogException":
                // The payload must be a Throwable, or this cast throws.
                recordException((Throwable) evt.getObject());
                break;
            case "LogNormal":
                testLog(evt.getString());
                break;
            case "SetUserID":
                SetUserID(evt.getString());
                break;
            case "LogPerfStart":
                startPerformance(evt.getString());
                break;
            case "LogPerfStop":
                stopPerformance(evt.getString());
                break;
        }
    }


    private void testCrash() {
        testLog("testCrash.");
        try {
            throw new RuntimeException("Test Crash"); // Force a crash
        } catch (NullPointerException e) {
            testLog("NPE caught!");
            NFNotification.PushData("Firebase_Data_Log", "LogException", e);
        }
    }

    private void testLog(String log) {
        mCrashlytics.log(log);
    }

    private void recordException(Throwable e) {
        mCrashlytics.recordException(e);
    }

    Method startPerformanceMethod;
    Method stopPerformanceMethod;

    /**
     * Looks up the performance adapter through its getInstance factory; when it is absent or its
     * methods are not found, the Method fields stay null and the perf start and stop events do
     * nothing.
     */
    public void initPerformance() {
        if (mActivity != null) {
            BaseAdapter adapter = NFFactory.GetInstanceMethod("com.nf.fb.perf.FBPerformance", "getInstance", mActivity);
            if (adapter != null) {
                GameEntry.Adapter().AddAdapters("nf_firebase_performance_lib", adapter);
                try {
                    // getDeclaredMethod finds only methods declared on the adapter's own class,
                    // not inherited ones.
                    startPerformanceMethod = adapter.getClass().getDeclaredMethod("startPerformance", String.class);
                    stopPerformanceMethod = adapter.getClass().getDeclaredMethod("stopPerformance", String.class);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    private void startPerformance(String name) {
        if (startPerformanceMethod != null) {

            try {
                // The adapter is fetched again from the registry by the key it was added under in
                // initPerformance rather than kept in a field.
                BaseAdapter adapter = GameEntry.Adapter().GetBase("nf_firebase_performance_lib");
                startPerformanceMethod.invoke(adapter, name);
            } catch (InvocationTargetException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    private void stopPerformance(String name) {
        if (stopPerformanceMethod != null) {
            try {
                BaseAdapter adapter = GameEntry.Adapter().GetBase("nf_firebase_performance_lib");
                stopPerformanceMethod.invoke(adapter, name);
            } catch (InvocationTargetException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    private void SetUserID(String userId) {
        NFDebug.LogD("FB SetUserID" + userId);
        mCrashlytics.setUserId(userId);
    }
}
