package com.welvarix.ssdk;

import android.os.Build;
import android.text.TextUtils;

/**
 * Stand-in for the outside SDK's reader of the processor, whose code can't be had: b() gives the
 * instruction sets the device runs, comma-separated, the preferred first (request code 146).
 */
public class r {
    public static String b() {
        return TextUtils.join(",", Build.SUPPORTED_ABIS);
    }
}
