package com.welvarix.ssdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the outside SDK's start check, whose code can't be had. The reporter sends what it
 * collects over the network, so a part of it (named by the caller, e.g. "nms") may start only when
 * the app asks for the INTERNET permission: then a(...) returns null; otherwise it refuses the start
 * with status 2.
 */
public class S {
    public static final int NO_INTERNET = 2;

    public static Q a(Context context, String name) {
        try {
            String[] requested = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (requested != null) {
                for (String permission : requested) {
                    if (Manifest.permission.INTERNET.equals(permission)) {
                        return null;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return new Q(NO_INTERNET);
    }
}
