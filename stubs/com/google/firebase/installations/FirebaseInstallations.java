package com.google.firebase.installations;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

/**
 * Stand-in for Firebase installations, whose tokens come from Google's servers: it issues a random
 * token of its own, kept until a refresh is forced. One instance per FirebaseApp.
 */
public class FirebaseInstallations {
    private static FirebaseInstallations sInstance;
    private final FirebaseApp mApp;
    private String mToken;

    private FirebaseInstallations(FirebaseApp app) {
        mApp = app;
    }

    public static synchronized FirebaseInstallations getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (sInstance == null || sInstance.mApp != app) {
            sInstance = new FirebaseInstallations(app);
        }
        return sInstance;
    }

    public synchronized Task<InstallationTokenResult> getToken(boolean forceRefresh) {
        if (mToken == null || forceRefresh) {
            // This token never expires, whereas a Firebase token expires and is fetched again on
            // the next call.
            mToken = UUID.randomUUID().toString();
        }
        return Tasks.forResult(new InstallationTokenResult(mToken));
    }
}
