package com.applovin.mediation.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for what the AppLovin MAX SDK's full-screen ads (interstitial, rewarded, app open)
 * share. A load answers on the main looper: no fill for a unit id set to fail
 * (AppLovinSdk.setLoadFails), else a placeholder ad. A show puts a full-screen placeholder over
 * the activity: tapping it (tag "max_ad") is a click, its "Close" button (tag "max_close") hides
 * it; a rewarded ad's video ends VIDEO_MILLIS after it is displayed, and then it rewards.
 */
class FullscreenAd {
    static final long VIDEO_MILLIS = 5000;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final String mAdUnitId;
    private final Activity mActivity;
    private final MaxAdFormat mFormat;
    private final Map<String, Object> mLocalExtraParameters = new HashMap<>();
    private MaxAdListener mListener;
    private MaxAdRevenueListener mRevenueListener;
    private MaxAd mLoadedAd;
    private View mShowingView;
    private boolean mLoading;
    private boolean mDestroyed;

    FullscreenAd(String adUnitId, Activity activity, MaxAdFormat format) {
        mAdUnitId = adUnitId;
        mActivity = activity;
        mFormat = format;
    }

    public void setListener(MaxAdListener listener) {
        mListener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        mRevenueListener = listener;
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
            } else {
                mLoadedAd = new MaxAd(mAdUnitId, mFormat);
                mListener.onAdLoaded(mLoadedAd);
            }
        });
    }

    public boolean isReady() {
        return mLoadedAd != null && mShowingView == null;
    }

    public void showAd() {
        mMainHandler.post(() -> {
            if (mDestroyed || mListener == null) {
                return;
            }
            MaxAd ad = mLoadedAd;
            if (ad == null || mShowingView != null || mActivity.isFinishing() || mActivity.isDestroyed()) {
                mListener.onAdDisplayFailed(ad != null ? ad : new MaxAd(mAdUnitId, mFormat),
                        new MaxError(MaxError.DISPLAY_FAILED, "Ad not ready to be shown", null));
                return;
            }
            // An ad shows once; the app loads the next one.
            mLoadedAd = null;
            View view = buildView(ad);
            mShowingView = view;
            mActivity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mListener.onAdDisplayed(ad);
            if (mRevenueListener != null) {
                mRevenueListener.onAdRevenuePaid(ad);
            }
            if (mListener instanceof MaxRewardedAdListener) {
                MaxRewardedAdListener rewardedListener = (MaxRewardedAdListener) mListener;
                rewardedListener.onRewardedVideoStarted(ad);
                mMainHandler.postDelayed(() -> {
                    if (mShowingView == view) {
                        rewardedListener.onRewardedVideoCompleted(ad);
                        rewardedListener.onUserRewarded(ad, new MaxReward());
                    }
                }, VIDEO_MILLIS);
            }
        });
    }

    private View buildView(MaxAd ad) {
        FrameLayout view = new FrameLayout(mActivity);
        view.setTag("max_ad");
        view.setBackgroundColor(Color.DKGRAY);
        view.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onAdClicked(ad);
            }
        });
        TextView text = new TextView(mActivity);
        text.setText("Ad (" + mFormat.getLabel() + ")");
        text.setTextColor(Color.WHITE);
        view.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        Button close = new Button(mActivity);
        close.setTag("max_close");
        close.setText("Close");
        close.setOnClickListener(v -> hide(ad));
        view.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return view;
    }

    private void hide(MaxAd ad) {
        View view = mShowingView;
        if (view == null) {
            return;
        }
        mShowingView = null;
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (mListener != null) {
            mListener.onAdHidden(ad);
        }
    }

    public void destroy() {
        mDestroyed = true;
        mLoadedAd = null;
        if (mShowingView != null && mShowingView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mShowingView.getParent()).removeView(mShowingView);
        }
        mShowingView = null;
    }
}
