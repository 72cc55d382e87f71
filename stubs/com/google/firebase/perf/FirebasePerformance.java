package com.google.firebase.perf;

import com.google.firebase.FirebaseApp;
import com.google.firebase.perf.metrics.Trace;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase Performance Monitoring, which reports to Google's servers: it hands out
 * named traces and keeps each one, so that they can be read back. One instance per FirebaseApp.
 */
public class FirebasePerformance {
    private static FirebasePerformance sInstance;
    private final FirebaseApp mApp;
    private final List<Trace> mTraces = new ArrayList<>();

    private FirebasePerformance(FirebaseApp app) {
        mApp = app;
    }

    public static synchronized FirebasePerformance getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (sInstance == null || sInstance.mApp != app) {
            sInstance = new FirebasePerformance(app);
        }
        return sInstance;
    }

    public synchronized Trace newTrace(String traceName) {
        Trace trace = new Trace(traceName);
        // Every trace stays here for the instance's life so that it can be read back; Firebase
        // offers no such list.
        mTraces.add(trace);
        return trace;
    }

    /** The traces made so far, in order. */
    public synchronized List<Trace> getTraces() {
        return new ArrayList<>(mTraces);
    }
}
