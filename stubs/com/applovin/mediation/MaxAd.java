package com.applovin.mediation;

/**
 * Stand-in for an ad the AppLovin MAX SDK served: here a placeholder of the stand-in network for
 * one unit id, which earns no revenue.
 */
public class MaxAd {
    public static final String NETWORK_NAME = "stand-in";

    private final String mAdUnitId;
    private final MaxAdFormat mFormat;

    public MaxAd(String adUnitId, MaxAdFormat format) {
        mAdUnitId = adUnitId;
        mFormat = format;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public MaxAdFormat getFormat() {
        return mFormat;
    }

    public String getNetworkName() {
        return NETWORK_NAME;
    }

    public double getRevenue() {
        return 0;
    }
}
