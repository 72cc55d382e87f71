package com.welvarix.ssdk;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Stand-in for the outside SDK's reader of the mobile carrier, whose code can't be had: b(context)
 * gives the name of the network operator, or "" when there is none (request code 129).
 */
public class E {
    public static String b(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = manager == null ? null : manager.getNetworkOperatorName();
        return name == null ? "" : name;
    }
}
