package com.nf.fb.perf;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.nf.adapter.BaseAdapter;
import com.nf.util.NFDebug;

import java.util.HashMap;
import java.util.Map;

/**
 * Firebase Performance adapter, registered by FBCrashlytics under "nf_firebase_performance_lib":
 * the "LogPerfStart" / "LogPerfStop" logs start and stop a named trace.
 */
public class FBPerformance extends BaseAdapter {
    /**
     * Created on the first getInstance call, then one instance for the process.
     */
    private static FBPerformance mInstance;
    /**
     * Running traces by name; a name leaves the map when its trace stops.
     */
    private final Map<String, Trace> mTraces = new HashMap<>();

    public static FBPerformance getInstance() {
        if (mInstance == null) {
            mInstance = new FBPerformance();
        }
        return mInstance;
    }

    /** A trace of the same name that is still running is left as it is. */
    public void startPerformance(String name) {
        if (mTraces.containsKey(name)) {
            return;
        }
        Trace trace = FirebasePerformance.getInstance().newTrace(name);
        trace.start();
        mTraces.put(name, trace);
        NFDebug.LogD("nf_firebase_performance_lib", "startPerformance ", name);
    }

    public void stopPerformance(String name) {
        // Removing first lets the same name start a new trace later; stopping an unknown or
        // already stopped name does nothing.
        Trace trace = mTraces.remove(name);
        if (trace != null) {
            trace.stop();
            NFDebug.LogD("nf_firebase_performance_lib", "stopPerformance ", name);
        }
    }
}
