package com.applovin.mediation;

/**
 * Stand-in for the AppLovin MAX SDK's listener of an ad's paid revenue.
 */
public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
