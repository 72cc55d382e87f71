package com.welvarix.ssdk;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.pm.PackageInfoCompat;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the outside SDK's task runner, whose code can't be had: a(Runnable) runs the tasks it
 * is handed one after another on a worker thread of its own; a(Context) gives the app's version
 * code, which the reporter records.
 */
public class d {
    private static final ExecutorService worker = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "welvarix-ssdk-worker");
        thread.setDaemon(true);
        return thread;
    });

    public static void a(Runnable task) {
        worker.execute(task);
    }

    public static long a(Context context) {
        try {
            return PackageInfoCompat.getLongVersionCode(
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
