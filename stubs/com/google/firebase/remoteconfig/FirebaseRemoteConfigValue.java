package com.google.firebase.remoteconfig;

/**
 * Stand-in for a Remote Config value: its text and where it came from (0 static, 1 the app's
 * defaults, 2 the server).
 */
public interface FirebaseRemoteConfigValue {
    String asString();

    int getSource();
}
