package com.welvarix.ssdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the outside SDK's run log, whose code can't be had: b(context) logs the reporter's
 * start in an app, a() each time its follow-up work is handed on.
 */
public class y {
    private static final String TAG = "WelvarixSsdk";

    public static void b(Context context) {
        Log.i(TAG, "reporter started in " + context.getPackageName());
    }

    public static void a() {
        Log.i(TAG, "reporter work handed on");
    }
}
