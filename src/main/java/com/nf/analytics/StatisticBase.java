/*
 * Holds one delegate in a static field shared by all instances. setDelegate, called on any
 * instance, replaces it, and getDelegate returns it, or null until it is set. Its own hooks are
 * empty or return false.
 */
package com.nf.analytics;

public class StatisticBase {
    static StatisticBase _ourInstance;

    public void setDelegate(StatisticBase delegate) {
        _ourInstance = delegate;
    }

    public static StatisticBase getDelegate() {
        return _ourInstance;
    }

    public void onInterstitialEvent(String event) {

    }

    public void onInterstitialEvent() {

    }

    public boolean isGameUI() {
        return false;
    }

    public boolean isOnDialog() {
        return false;
    }
}
