package com.applovin.sdk;

import android.content.Context;

/**
 * Stand-in for the AppLovin MAX SDK's privacy settings: it keeps the consent and do-not-sell
 * choices the app sets.
 */
public class AppLovinPrivacySettings {
    private static boolean sHasUserConsent;
    private static boolean sDoNotSell;

    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
        sHasUserConsent = hasUserConsent;
    }

    public static void setDoNotSell(boolean doNotSell, Context context) {
        sDoNotSell = doNotSell;
    }
}
