package com.applovin.mediation.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AppLovin MAX SDK's banner view of one unit id. A load answers on the main
 * looper: no fill for a unit id set to fail (AppLovinSdk.setLoadFails), else a placeholder banner
 * in the view. A loaded banner makes its impression (displayed, revenue) once auto-refresh runs;
 * tapping the view is a click. It does not refresh on a timer.
 */
public class MaxAdView extends FrameLayout {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final String mAdUnitId;
    private final Map<String, String> mExtraParameters = new HashMap<>();
    private final Map<String, Object> mLocalExtraParameters = new HashMap<>();
    private MaxAdViewAdListener mListener;
    private MaxAdRevenueListener mRevenueListener;
    private MaxAd mAd;
    private boolean mImpressed;
    private boolean mAutoRefresh = true;
    private boolean mLoading;
    private boolean mDestroyed;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        mAdUnitId = adUnitId;
        setOnClickListener(v -> {
            if (mAd != null && mListener != null) {
                mListener.onAdClicked(mAd);
            }
        });
    }

    public void setListener(MaxAdViewAdListener listener) {
        mListener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        mRevenueListener = listener;
    }

    public void setExtraParameter(String key, String value) {
        mExtraParameters.put(key, value);
    }

    public void setLocalExtraParameter(String key, Object value) {
        mLocalExtraParameters.put(key, value);
    }

    public void loadAd() {
        if (mLoading || mDestroyed) {
            return;
        }
        mLoading = true;
        long start = System.currentTimeMillis();
        mMainHandler.post(() -> {
            mLoading = false;
            if (mDestroyed || mListener == null) {
                return;
            }
            if (AppLovinSdk.isLoadFailing(mAdUnitId)) {
                mListener.onAdLoadFailed(mAdUnitId, MaxError.noFill(mAdUnitId, System.currentTimeMillis() - start));
                return;
            }
            mAd = new MaxAd(mAdUnitId, MaxAdFormat.BANNER);
            mImpressed = false;
            removeAllViews();
            TextView text = new TextView(getContext());
            text.setText("Ad (banner)");
            text.setTextColor(Color.WHITE);
            text.setBackgroundColor(Color.DKGRAY);
            text.setGravity(Gravity.CENTER);
            addView(text, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mListener.onAdLoaded(mAd);
            impress();
        });
    }

    public void startAutoRefresh() {
        mAutoRefresh = true;
        impress();
    }

    public void stopAutoRefresh() {
        mAutoRefresh = false;
    }

    private void impress() {
        if (mAd != null && mAutoRefresh && !mImpressed && mListener != null) {
            mImpressed = true;
            mListener.onAdDisplayed(mAd);
            if (mRevenueListener != null) {
                mRevenueListener.onAdRevenuePaid(mAd);
            }
        }
    }

    public void destroy() {
        mDestroyed = true;
        mAd = null;
        removeAllViews();
    }
}
