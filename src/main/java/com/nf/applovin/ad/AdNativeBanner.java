/*
 * Loads AppLovin MAX native ads for a banner-style slot and shows each one in a sized container
 * that stays GONE until an ad is displayed. initAd must run first: it builds the loader and its
 * listeners, sizes and hides the container, then starts the first load. mAdStatus follows show
 * requests and mOldAdStatus gates reloads. While a banner is shown, each new load replaces it in
 * place, so the slot refreshes without a new show call.
 */
package com.nf.applovin.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.nf.ad.AdInterface;
import com.nf.ad.AdsType;
import com.nf.applovin.NFAppLovinMax;
import com.nf.common.lib.R;
import com.nf.constant.CallBackStatus;
import com.nf.entry.GameEntry;
import com.nf.model.NFParamAd;
import com.nf.notification.NFNotification;
import com.nf.util.AppInfoUtil;
import com.nf.util.DeviceUtil;
import com.nf.util.NFDebug;
import com.nf.util.NFString;

public class AdNativeBanner extends AdInterface {
    private MaxNativeAdLoader mNativeAdLoader;
    private MaxAd mNativeAd;
    private MaxNativeAdView mNativeAdView;
    /**
     * Starts at 2 so that, before anything has been shown, loadAd treats the slot as consumed
     * rather than holding an unshown ad.
     */
    private int mOldAdStatus = 2;

    ViewGroup adContainer;

    public AdNativeBanner(Activity activity, NFParamAd param, int adType) {
        super(activity, param, adType);
    }

    @Override
    public void initAd() {
        if (mIsInit)
            return;

        mIsInit = true;

        // mIsInit is cleared again, so a later initAd call can retry once an activity is present.
        if (mActivity == null) {
            mIsInit = false;
            return;
        }


        NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " initAd");

        mNativeAdLoader = new MaxNativeAdLoader(GetAdUnitId(), mActivity);
        mNativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " onNativeAdLoaded Loaded successfully.: ", ad.getAdUnitId());
                onAdSdkLoaded(ad.getNetworkName());
                // Frees the previous ad and hides the container before storing the new one; the
                // show calls below make it visible again.
                onDestroy();
                mNativeAd = ad;
                mNativeAdView = nativeAdView;

                // The request below passes no view, so the view comes only from this callback; a
                // null one is logged and the show path then stops at its null check.
                if (nativeAdView == null)
                    NFDebug.LogE("nf_max_lib", NFDebug.LogAdType(mType) + " The background configuration error of native banner scenes should choose small");

                // Show if requested while loading (1), or refresh the banner already on screen (2)
                if (mAdStatus == 1) {
                    showAd();
                } else if (mAdStatus == 2) {
                    onAdShow();
                    showAd();
                }
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
                NFDebug.LogW("nf_max_lib", NFDebug.LogAdType(mType), " onNativeAdLoadFailed: code ", NFDebug.LogStr(error.getCode()),
                        ",Message:", error.getMessage());

                // Setting 4 lets the next loadAd skip its reload gate, so the retry below is not
                // refused.
                mOldAdStatus = 4;
                onAdSdkLoadFailed(String.valueOf(error.getCode()), error.getMessage());
                NFAppLovinMax.getInstance().AdLoadFailed(error,mType);
                TryLoadAd(0L);
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
                NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " onNativeAdClicked: ", ad.getAdUnitId());
                onAdSdkClick(ad.getNetworkName());
            }

            @Override
            public void onNativeAdExpired(final MaxAd ad) {
                NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " onNativeAdExpired: ", ad.getAdUnitId());
            }
        });

        mNativeAdLoader.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(final MaxAd ad) {
                onAdSdkRevenue(ad.getNetworkName(), ad.getRevenue());
                NFAppLovinMax.AddListener(CallBackStatus.CALL_Revenue, mType, mPlaceId, "", false, ad);
            }
        });

        // AT_Banner_Native uses the banner slot; every other type uses the top native container.
        if (mType == AdsType.AT_Banner_Native) {
            adContainer = mActivity.findViewById(R.id.ad_native_banner);
        } else {
            adContainer = mActivity.findViewById(R.id.native_container_top);
        }

        // Size the container to the configured native banner height
        if (adContainer != null) {
            // The container height is read as dp from the lib_max_native_banner integer resource
            // and converted to pixels for this device.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) adContainer.getLayoutParams();
            params.height = DeviceUtil.dip2px(mActivity, AppInfoUtil.GetResInt(com.nf.applovin_max_2_lib.R.integer.lib_max_native_banner));
        }
        if (adContainer != null) {
            // Kept hidden until the first ad is shown.
            adContainer.setVisibility(View.GONE);
        }

        loadAd();
    }

    @Override
    public void loadAd() {

        // After a failed load (4) always reload; otherwise only once the loaded ad has been shown (2)
        if (mOldAdStatus != 4) {
            if (mNativeAdView != null && mOldAdStatus != 2) {
                NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " loadAd: No need to reload.");
                mIsLoading = false;
                return;
            }
            NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " loadAd:", NFDebug.LogAdType(mOldAdStatus));
        }

        // Without an activity or container, nothing is requested and mOldAdStatus keeps its value.
        if (mActivity == null || adContainer == null) {
            return;
        }

        mOldAdStatus = 0;
        NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " loadAd:");
        onLoad();
        // Unlike AdNative, nothing is destroyed before the request, so the current banner stays
        // visible until onNativeAdLoaded swaps it.
        onLoadBefore();
        mNativeAdLoader.loadAd();
    }

    @Override
    public void showAd(String placeId) {
        // Returns while a banner is shown, because the load callback, not this method, refreshes
        // it.
        if (mAdStatus == 2) {
            return;
        }

        // An empty placeId keeps the previous one.
        if (!placeId.isEmpty())
            mPlaceId = placeId;

        if (NFString.IsNullOrEmpty(mPlaceId)) {
            mPlaceId = "null";
        }

        mAdStatus = 1;
        onAdShow();

        // When nothing is loaded, the request stays at 1 and NFAppLovinMax.ChangeScene receives
        // this ad object.
        if (mIsLoaded) {
            showAd();
        } else
            NFAppLovinMax.getInstance().ChangeScene(this);
    }

    @Override
    protected void showAd() {
        // State and onAdShowReady are updated before the null checks, so they are recorded even
        // when the view cannot be attached.
        mAdStatus = 2;
        mOldAdStatus = mAdStatus;

        onAdShowReady();

        if (mActivity == null || adContainer == null || mNativeAdView == null) {
            return;
        }

        // The view work is posted through the game handler, and the fields are checked again
        // inside it because they can change before it runs.
        GameEntry.Handler().postAd(() -> {

            try {
                if (adContainer == null || mNativeAdView == null)
                    return;

                adContainer.removeAllViews();
                adContainer.setVisibility(View.VISIBLE);
                adContainer.addView(mNativeAdView);
                // The same 30000L request as in AdNative is made after each attach.
                TryLoadAd(30000L);
            } catch (Exception e) {
                NFNotification.PushData("Firebase_Data_Log", "LogException", e);
                NFNotification.PushData("postCatchedException", "customize", e.getMessage());
            }
        });
    }

    @Override
    public void closeAd() {
        // Only a shown banner is reported closed; its container is emptied and hidden.
        if (mAdStatus == 2) {

            onAdClose();

            if (adContainer != null) {
                GameEntry.Handler().postAd(() -> {
                    try {
                        if (adContainer == null)
                            return;

                        adContainer.removeAllViews();
                        adContainer.setVisibility(View.GONE);
                    } catch (Exception e) {
                        NFNotification.PushData("Firebase_Data_Log", "LogException", e);
                        NFNotification.PushData("postCatchedException", "customize", e.getMessage());
                    }

                });

            }
        }

        // Set in every case, so a pending show (1) is dropped and a later load will not display
        // it.
        mAdStatus = 3;
    }


    @Override
    public boolean isReady(int idx, String placeId) {
        // Both arguments are ignored; readiness is the base class's mIsLoaded flag.
        return mIsLoaded;
    }

    @Override
    public void onDestroy() {
        if (mNativeAd != null) {
            mNativeAdLoader.destroy(mNativeAd);
            mNativeAd = null;
        }

        // Hides the slot, so clearing the ad never leaves an empty sized gap on screen.
        if (adContainer != null)
            adContainer.setVisibility(View.GONE);

        mNativeAdView = null;
    }
}
