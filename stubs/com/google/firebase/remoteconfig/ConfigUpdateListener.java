package com.google.firebase.remoteconfig;

/**
 * Stand-in for the listener of real-time Remote Config updates.
 */
public interface ConfigUpdateListener {
    void onUpdate(ConfigUpdate configUpdate);

    void onError(FirebaseRemoteConfigException error);
}
