package com.gameanalytics.sdk;

/** Stand-in for GameAnalytics' progression statuses (the SDK is not served by any registry here). */
public enum GAProgressionStatus {
    Start,
    Fail,
    Complete
}
