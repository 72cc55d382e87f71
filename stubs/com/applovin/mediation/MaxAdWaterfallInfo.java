package com.applovin.mediation;

import java.util.List;

/**
 * Stand-in for the AppLovin MAX SDK's record of a load's waterfall: its name, test name, latency
 * and the answer of each network.
 */
public class MaxAdWaterfallInfo {
    private final String mName;
    private final String mTestName;
    private final long mLatencyMillis;
    private final List<MaxNetworkResponseInfo> mNetworkResponses;

    public MaxAdWaterfallInfo(String name, String testName, long latencyMillis, List<MaxNetworkResponseInfo> networkResponses) {
        mName = name;
        mTestName = testName;
        mLatencyMillis = latencyMillis;
        mNetworkResponses = networkResponses;
    }

    public String getName() {
        return mName;
    }

    public String getTestName() {
        return mTestName;
    }

    public long getLatencyMillis() {
        return mLatencyMillis;
    }

    public List<MaxNetworkResponseInfo> getNetworkResponses() {
        return mNetworkResponses;
    }
}
