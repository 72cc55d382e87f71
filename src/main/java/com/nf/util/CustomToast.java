/*
 * Shows messages as toasts. An enum singleton reuses one custom-layout Toast and swaps its text on
 * each show. The static makeText helpers instead create a plain Toast on an Activity, and only
 * while it is neither finishing nor destroyed.
 */
package com.nf.util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nf.common.lib.R;

public enum CustomToast {

    INSTANCE;

    /**
     * Shared by both show methods; its gravity comes from whichever one created it and stays until
     * cancelToast clears it.
     */
    private Toast mToast;
    private TextView mTvToast;

    public void showToast(Context context, String text) {
        if (mToast == null) {
            mToast = new Toast(context.getApplicationContext());
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.setDuration(Toast.LENGTH_LONG);

            // Created with the application context, so the singleton keeps no activity.
            View layout = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.toast_custom_common, null);
            mTvToast = layout.findViewById(R.id.tvCustomToast);

            mToast.setView(layout);
        }

        // Later calls skip the setup above and only change the text, so a shown toast is updated
        // rather than stacked.
        mTvToast.setText(text);
        mToast.show();
    }

    public void showToastBottom(Context context, String text) {
        if (mToast == null) {
            mToast = new Toast(context.getApplicationContext());
            // Applied only when this call creates the toast; an existing toast built by showToast
            // stays centred.
            mToast.setGravity(Gravity.BOTTOM, 0, 0);
            mToast.setDuration(Toast.LENGTH_LONG);

            View layout = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.toast_custom_common, null);
            mTvToast = layout.findViewById(R.id.tvCustomToast);

            mToast.setView(layout);
        }

        mTvToast.setText(text);
        mToast.show();
    }

    public void showToast(Context context, int strRes) {
        showToast(context, context.getString(strRes));
    }

    public void cancelToast() {
        if (mToast != null) {
            // Dropping both references makes the next show rebuild the toast with that call's
            // gravity.
            mToast.cancel();
            mToast = null;
            mTvToast = null;
        }
    }

    public static void makeText(final Activity activity, final String meg)
    {
        makeText(activity, meg, Toast.LENGTH_SHORT);
    }
    public static void makeText(final Activity activity, final String meg, final int duration)
    {
        makeText_UiThread(activity, meg, duration, false);
    }
    public static void makeText_UiThread(final Activity activity, final String meg) {
        // Skips empty messages and a null activity, then posts the toast to the UI thread.
        if(NFString.IsNullOrEmpty(meg) || activity == null)
        {
            return;
        }
        makeText_UiThread(activity, meg, Toast.LENGTH_SHORT, true);
    }

    /**
     * With bUiThread false, the toast is made on the calling thread, so the caller must already be
     * on a thread that can show toasts; any exception is swallowed.
     */
    public static void makeText_UiThread(final Activity activity, final String meg, final int duration, boolean bUiThread) {
        try {
            if(activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                if(bUiThread) {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(activity, meg, duration).show();
                        }
                    });
                }
                else{
                    Toast.makeText(activity, meg, duration).show();
                }
            }
        } catch (Exception e) {
        }
    }
}
