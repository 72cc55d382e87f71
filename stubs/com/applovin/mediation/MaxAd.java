package com.applovin.mediation;

import com.applovin.sdk.AppLovinSdk;

/**
 * Stand-in for an ad the AppLovin MAX SDK served: here a placeholder of the stand-in network for
 * one unit id, which earns the revenue set for its unit (AppLovinSdk.setRevenue), else 0.
 */
public class MaxAd {
    public static final String NETWORK_NAME = "stand-in";

    private final String mAdUnitId;
    private final MaxAdFormat mFormat;
    private final double mRevenue;

    public MaxAd(String adUnitId, MaxAdFormat format) {
        mAdUnitId = adUnitId;
        mFormat = format;
        mRevenue = AppLovinSdk.getRevenue(adUnitId);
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
        return mRevenue;
    }
}
