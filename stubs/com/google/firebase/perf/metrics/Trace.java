package com.google.firebase.perf.metrics;

import android.os.SystemClock;

/**
 * Stand-in for a Firebase Performance trace: it measures the time from start to stop on the
 * uptime clock. A trace starts once and stops once.
 */
public class Trace {
    private final String mName;
    private long mStartMs = -1;
    private long mStopMs = -1;

    public Trace(String name) {
        mName = name;
    }

    public synchronized void start() {
        if (mStartMs < 0) {
            mStartMs = SystemClock.uptimeMillis();
        }
    }

    public synchronized void stop() {
        if (mStartMs >= 0 && mStopMs < 0) {
            mStopMs = SystemClock.uptimeMillis();
        }
    }

    public String getName() {
        return mName;
    }

    public synchronized boolean isStopped() {
        return mStopMs >= 0;
    }

    /** Milliseconds from start to stop, or -1 while the trace has not run. */
    public synchronized long getDurationMs() {
        return isStopped() ? mStopMs - mStartMs : -1;
    }
}
