package com.applovin.sdk;

/**
 * Stand-in for the configuration the AppLovin MAX SDK hands to its initialization listener; the
 * app reads nothing from it.
 */
public class AppLovinSdkConfiguration {
}
