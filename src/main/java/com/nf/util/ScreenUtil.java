package com.nf.util;

import android.app.Activity;
import android.os.Build;
import android.view.WindowInsets;

public class ScreenUtil {
    /**
     * True when the screen has a cutout (notch) over the activity's window; false before
     * Android 9, or while the window is not attached.
     */
    public static boolean hasNotchInScreen(Activity activity) {
        // getDisplayCutout exists only from API 28.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        // Null while the view is not attached to a window, hence the check below.
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
