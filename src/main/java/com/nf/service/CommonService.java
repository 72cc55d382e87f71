/*
 * Opens this app's store page and shows short toasts through a lazily created shared instance. The
 * one-argument launchMarket builds a Play Store details URL from the activity's package name and
 * targets the store app. The three-argument form tries the given package first, falls back to any
 * app that handles the URL, and reports success or failure as an analytics event.
 */
package com.nf.service;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.nf.analytics.NFAnalytics;
import com.nf.entry.GameEntry;

public class CommonService {

    public static CommonService mCommonSInstance = null;

    public static CommonService getInstance()
    {
        if(null == mCommonSInstance)
        {
            mCommonSInstance = new CommonService();
        }

        return mCommonSInstance;
    }

    public void launchMarket(final Activity activity){
        String url = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        launchMarket(activity, url, "com.android.vending");
    }

    public void launchMarket(Activity activity, String url, String packageName){
        Uri uri = Uri.parse(url);
        try {
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
            // A null or empty packageName leaves the intent unrestricted, so any handler of the
            // URL may open it.
            if(packageName != null && !packageName.isEmpty()){
                marketIntent.setPackage(packageName);
            }
            if (marketIntent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(marketIntent);
            } else {
                // no googlemarket, then open market by browser
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
            NFAnalytics.Analytics("nf_google_play_core_lib", "launch_market_success", "", 0);  //发送 ga 关注的com 评论成功事件
        } catch (ActivityNotFoundException anfe) {
            // Reached when even the unrestricted intent finds no handler, so the failure event is
            // sent instead of the success one.
            Log.e("OpenGPStore", "GoogleMarket Intent not found");
            NFAnalytics.Analytics("nf_google_play_core_lib", "launch_market_fail", "", 0);  //发送 ga 关注的com 评论失败事件
        }
    }

    @Deprecated
    public void showToast(final Activity activity, final String tips){
        if(null == activity)
            return;

        // Posted to the main thread through GameEntry's handler so callers on any thread can use
        // it; the activity is checked again when the Runnable runs.
        GameEntry.Handler().postMain(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing() && !activity.isDestroyed()) {  //不加这个判断，Activity 关闭toast 还是执行
                    Toast toast = Toast.makeText(activity, tips, Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        });
    }
}
