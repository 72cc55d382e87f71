package com.google.firebase.installations;

/**
 * Stand-in for the Firebase installations token result: the token that FirebaseInstallations
 * issued.
 */
public class InstallationTokenResult {
    /**
     * This result has no expiry or creation time, unlike Firebase's token result.
     */
    private final String mToken;

    InstallationTokenResult(String token) {
        mToken = token;
    }

    public String getToken() {
        return mToken;
    }
}
