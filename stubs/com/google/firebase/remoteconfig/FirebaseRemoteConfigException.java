package com.google.firebase.remoteconfig;

/**
 * Stand-in for the error that Remote Config reports to its listeners.
 */
public class FirebaseRemoteConfigException extends Exception {
    public FirebaseRemoteConfigException(String detailMessage) {
        super(detailMessage);
    }
}
