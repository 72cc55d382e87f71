package com.applovin.mediation;

/**
 * Stand-in for the reward the AppLovin MAX SDK grants when a rewarded ad was watched to its end;
 * the app reads nothing from it.
 */
public class MaxReward {
}
