package com.applovin.mediation;

/**
 * Stand-in for one network's answer in a MAX waterfall.
 */
public class MaxNetworkResponseInfo {
    private final String mMediatedNetwork;
    private final long mLatencyMillis;
    private final String mCredentials;
    private final MaxError mError;

    public MaxNetworkResponseInfo(String mediatedNetwork, long latencyMillis, String credentials, MaxError error) {
        mMediatedNetwork = mediatedNetwork;
        mLatencyMillis = latencyMillis;
        mCredentials = credentials;
        mError = error;
    }

    public String getMediatedNetwork() {
        return mMediatedNetwork;
    }

    public long getLatencyMillis() {
        return mLatencyMillis;
    }

    public String getCredentials() {
        return mCredentials;
    }

    public MaxError getError() {
        return mError;
    }
}
