package com.welvarix.ssdk;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Stand-in for the outside SDK's reader of the battery, whose code can't be had: a(context) gives the
 * one reader, b() the battery's charge in percent from the system's last battery broadcast, or "-1"
 * when there is none (request code 134).
 */
public class H {
    private static H instance;
    private final Context context;

    private H(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized H a(Context context) {
        if (instance == null) {
            instance = new H(context);
        }
        return instance;
    }

    public String b() {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        return String.valueOf(level < 0 || scale <= 0 ? -1 : level * 100 / scale);
    }
}
