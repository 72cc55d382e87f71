package com.welvarix.ssdk;

import android.os.Build;

/**
 * Stand-in for the outside SDK's reader of the device's build, whose code can't be had: b() gives
 * the device's maker and model (request code 120).
 */
public class C {
    public static String b() {
        return (Build.MANUFACTURER + " " + Build.MODEL).trim();
    }
}
