package com.welvarix.ssdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the outside SDK's storage, whose code can't be had: a(context) gives the app's
 * SharedPreferences file in which the reporter keeps its install id.
 */
public class T {
    public static SharedPreferences a(Context context) {
        return context == null ? null : context.getSharedPreferences("welvarix_ssdk", Context.MODE_PRIVATE);
    }
}
