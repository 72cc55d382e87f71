package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the AppLovin MAX SDK's native ad loader of one unit id. A load answers on the main
 * looper: no fill for a unit id set to fail (AppLovinSdk.setLoadFails), else a placeholder ad
 * rendered into the given view (or a plain view of its own), whose revenue is paid as it renders;
 * tapping the view is a click.
 */
public class MaxNativeAdLoader {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final String mAdUnitId;
    private final Context mContext;
    private final Set<MaxAd> mLiveAds = new HashSet<>();
    private MaxNativeAdListener mListener;
    private MaxAdRevenueListener mRevenueListener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        mAdUnitId = adUnitId;
        mContext = context;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        mListener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        mRevenueListener = listener;
    }

    public void loadAd() {
        loadAd(null);
    }

    public void loadAd(MaxNativeAdView view) {
        long start = System.currentTimeMillis();
        mMainHandler.post(() -> {
            if (mListener == null) {
                return;
            }
            if (AppLovinSdk.isLoadFailing(mAdUnitId)) {
                mListener.onNativeAdLoadFailed(mAdUnitId, MaxError.noFill(mAdUnitId, System.currentTimeMillis() - start));
                return;
            }
            MaxAd ad = new MaxAd(mAdUnitId, MaxAdFormat.NATIVE);
            mLiveAds.add(ad);
            MaxNativeAdView adView = view != null ? view : new MaxNativeAdView(mContext);
            adView.render(ad);
            adView.setOnClickListener(v -> {
                if (mLiveAds.contains(ad) && mListener != null) {
                    mListener.onNativeAdClicked(ad);
                }
            });
            mListener.onNativeAdLoaded(adView, ad);
            if (mRevenueListener != null) {
                mRevenueListener.onAdRevenuePaid(ad);
            }
        });
    }

    public void destroy(MaxAd ad) {
        mLiveAds.remove(ad);
    }
}
