package com.welvarix.ssdk;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the outside SDK's scheduler, whose code can't be had: a() gives the one instance,
 * c() its Handler on the app's main thread, on which the reporter posts its delayed work.
 */
public class W {
    private static W instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized W a() {
        if (instance == null) {
            instance = new W();
        }
        return instance;
    }

    public Handler c() {
        return handler;
    }
}
