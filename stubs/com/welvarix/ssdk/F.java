package com.welvarix.ssdk;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Stand-in for the outside SDK's reader of the screen, whose code can't be had: a(context) gives the
 * screen's size in pixels as "widthxheight" (request code 123), b(context) its density in dots per
 * inch (request code 143).
 */
public class F {
    public static String a(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public static String b(Context context) {
        return String.valueOf(context.getResources().getDisplayMetrics().densityDpi);
    }
}
