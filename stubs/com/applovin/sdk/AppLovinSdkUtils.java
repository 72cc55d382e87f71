package com.applovin.sdk;

import android.content.Context;

/**
 * Stand-in for the AppLovin MAX SDK's helpers: dp to px on the context's display, and a size.
 */
public class AppLovinSdkUtils {
    /**
     * Holds only a height, unlike AppLovin's Size, which also has a width.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static class Size {
        private final int mHeight;

        public Size(int height) {
            mHeight = height;
        }

        public int getHeight() {
            return mHeight;
        }
    }
}
