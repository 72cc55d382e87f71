package com.welvarix.ssdk;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Stand-in for the outside SDK's reader of the device's memory, whose code can't be had: a(context)
 * gives the one reader, b() the memory available now in bytes (request code 144), c() the total
 * memory in bytes (request code 140).
 */
public class G {
    private static G instance;
    private final ActivityManager manager;

    private G(Context context) {
        manager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
    }

    public static synchronized G a(Context context) {
        if (instance == null) {
            instance = new G(context);
        }
        return instance;
    }

    public String b() {
        return String.valueOf(memory().availMem);
    }

    public String c() {
        return String.valueOf(memory().totalMem);
    }

    private ActivityManager.MemoryInfo memory() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        return info;
    }
}
