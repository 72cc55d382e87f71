package com.singular.sdk;

import android.content.Intent;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Singular's SDK configuration (not served by any registry here): it holds the key,
 * the secret and the settings the app gives it, for Singular.init and for a run or test to read
 * back.
 */
public class SingularConfig {
    private final String mApiKey;
    private final String mSecret;
    private final Map<String, String> mGlobalProperties = new LinkedHashMap<>();
    Intent mLinkIntent;
    SingularLinkHandler mLinkHandler;
    long mLinkTimeoutSec;
    private boolean mOAIDCollection;

    public SingularConfig(String apiKey, String secret) {
        mApiKey = apiKey;
        mSecret = secret;
    }

    public SingularConfig withGlobalProperty(String key, String value, boolean overrideExisting) {
        if (overrideExisting || !mGlobalProperties.containsKey(key)) {
            mGlobalProperties.put(key, value);
        }
        return this;
    }

    /** The handler is called with the link that opened the app (the intent's data). */
    public SingularConfig withSingularLink(Intent intent, SingularLinkHandler handler, long timeoutSec) {
        mLinkIntent = intent;
        mLinkHandler = handler;
        mLinkTimeoutSec = timeoutSec;
        return this;
    }

    public SingularConfig withOAIDCollection() {
        mOAIDCollection = true;
        return this;
    }

    public String getApiKey() {
        return mApiKey;
    }

    public String getSecret() {
        return mSecret;
    }

    public Map<String, String> getGlobalProperties() {
        return mGlobalProperties;
    }

    public boolean isOAIDCollection() {
        return mOAIDCollection;
    }
}
