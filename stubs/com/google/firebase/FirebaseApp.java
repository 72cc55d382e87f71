package com.google.firebase;

import android.content.Context;

/**
 * Stand-in for Firebase's app object (firebase-common), which needs Google Play services and the
 * app's Google service file: it holds the application context that the Firebase stand-ins work
 * with. A new application context starts a new app, and with it new analytics, crash, remote
 * config and installation instances.
 */
public class FirebaseApp {
    private static FirebaseApp sDefault;
    private final Context mContext;

    private FirebaseApp(Context context) {
        mContext = context;
    }

    public static FirebaseApp initializeApp(Context context) {
        Context app = context.getApplicationContext();
        // A different application context replaces the default app here, whereas Firebase keeps
        // the first default app.
        if (sDefault == null || sDefault.mContext != app) {
            sDefault = new FirebaseApp(app);
        }
        return sDefault;
    }

    public static FirebaseApp getInstance() {
        if (sDefault == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
        }
        return sDefault;
    }

    public Context getApplicationContext() {
        return mContext;
    }
}
