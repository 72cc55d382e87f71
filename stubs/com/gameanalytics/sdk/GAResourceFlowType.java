package com.gameanalytics.sdk;

/**
 * Stand-in for GameAnalytics' resource flow types (the SDK is not served by any registry here):
 * Source gains a resource, Sink spends it.
 */
public enum GAResourceFlowType {
    Source,
    Sink
}
