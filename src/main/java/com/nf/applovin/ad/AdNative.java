/*
 * Loads one AppLovin MAX native ad into a custom binder layout and puts the loaded view into a
 * container taken from the activity. initAd must run first: it builds the loader, its listeners,
 * the container and the template view, then makes the first request. Two status fields drive the
 * flow: mAdStatus follows show requests, and mOldAdStatus gates reloads in loadAd. A show asked
 * for before the ad loads is kept as status 1, and the load callback completes it.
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
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.nf.ad.AdInterface;
import com.nf.ad.AdsType;
import com.nf.applovin.NFAppLovinMax;
import com.nf.common.lib.R;
import com.nf.constant.CallBackStatus;
import com.nf.entry.GameEntry;
import com.nf.model.NFParamAd;
import com.nf.notification.NFNotification;
import com.nf.util.NFDebug;
import com.nf.util.NFString;

public class AdNative extends AdInterface {
    private MaxNativeAdLoader mNativeAdLoader;
    private MaxAd mNativeAd;
    private MaxNativeAdView mNativeAdView, mLoadNativeAdView;
    /**
     * Starts at 2 so that, before anything has been shown, loadAd treats the slot as consumed
     * rather than holding an unshown ad.
     */
    private int mOldAdStatus = 2;

    ViewGroup adContainer;


    /**
     * Passes everything to the base class, which supplies the activity, type, place id and the
     * shared status flags used here.
     */
    public AdNative(Activity activity, NFParamAd param, int adType) {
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
                NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " onNativeAdLoaded: Loaded successfully.: ", ad.getAdUnitId(), " ");
                onAdSdkLoaded(ad.getNetworkName());

                // Releases the previous ad through the loader before replacing it, so only one
                // loaded ad is held at a time.
                if (mNativeAd != null) {
                    mNativeAdLoader.destroy(mNativeAd);
                    mNativeAd = null;
                }

                mNativeAd = ad;
                mNativeAdView = nativeAdView;

                // A show was requested before the ad finished loading
                if (mAdStatus == 1) {
                    showAd("");
                }
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
                NFDebug.LogW("nf_max_lib", NFDebug.LogAdType(mType), " onNativeAdLoadFailed: code ", NFDebug.LogStr(error.getCode()),
                        ",Message:", error.getMessage());

                // Setting 4 lets the next loadAd skip its reload gate, so the retry below is not
                // refused as "No need to reload".
                onAdSdkLoadFailed(String.valueOf(error.getCode()), error.getMessage());
                mOldAdStatus = 4;
                NFAppLovinMax.getInstance().AdLoadFailed(error,mType);
                // Asks the base class for a retry with 0L, unlike the 30000L passed after a
                // successful show.
                TryLoadAd(0L);
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
                NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " onNativeAdClicked: ", ad.getAdUnitId(), " Clicked");
                onAdSdkClick(ad.getNetworkName());
            }

            @Override
            public void onNativeAdExpired(final MaxAd ad) {
                NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " onNativeAdExpired: ", ad.getAdUnitId(), " Expired");
            }
        });

        mNativeAdLoader.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(final MaxAd ad) {
                onAdSdkRevenue(ad.getNetworkName(), ad.getRevenue());
                NFAppLovinMax.AddListener(CallBackStatus.CALL_Revenue, mType, mPlaceId, "",false, ad);
            }
        });

        // AT_Banner_Native uses the banner slot; every other type uses the top native container.
        if (mType == AdsType.AT_Banner_Native) {
            adContainer = mActivity.findViewById(R.id.ad_native_banner);
        } else {
            adContainer = mActivity.findViewById(R.id.native_container_top);
        }

        // Maps each asset of the native_custom_ad_view layout to its view id, so MAX fills that
        // layout with the ad's title, body, icon, media and button.
        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(com.nf.applovin_max_2_lib.R.layout.native_custom_ad_view)
                .setTitleTextViewId(com.nf.applovin_max_2_lib.R.id.title_text_view)
                .setBodyTextViewId(com.nf.applovin_max_2_lib.R.id.body_text_view)
                .setAdvertiserTextViewId(com.nf.applovin_max_2_lib.R.id.advertiser_text_view)
                .setIconImageViewId(com.nf.applovin_max_2_lib.R.id.icon_image_view)
                .setMediaContentViewGroupId(com.nf.applovin_max_2_lib.R.id.media_view_container)
                .setOptionsContentViewGroupId(com.nf.applovin_max_2_lib.R.id.ad_options_view)
                .setCallToActionButtonId(com.nf.applovin_max_2_lib.R.id.cta_button)
                .build();
        // This template view is passed to every load request; the filled view arrives later as
        // nativeAdView in onNativeAdLoaded.
        mLoadNativeAdView = new MaxNativeAdView(binder, mActivity);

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
            NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " loadAd:" + mOldAdStatus);
        }

        // Without an activity or container, nothing is requested and mOldAdStatus keeps its value.
        if (mActivity == null || adContainer == null) {
            return;
        }

        mOldAdStatus = 0;
        NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " loadAd:");
        onLoad();
        // Destroys the current ad and clears mNativeAdView before the request, so only the new
        // response can fill it.
        onDestroy();
        onLoadBefore();
        mNativeAdLoader.loadAd(mLoadNativeAdView);
    }


    @Override
    public void showAd(String placeId) {
        // Returns while an ad is on screen, so a repeated show does not reset the state or fire
        // onAdShow again.
        if (mAdStatus == 2) {
            return;
        }

        // An empty placeId keeps the previous one; this is how the deferred showAd("") from the
        // load callback keeps its place id.
        if (!placeId.isEmpty())
            mPlaceId = placeId;

        if (NFString.IsNullOrEmpty(mPlaceId)) {
            mPlaceId = "null";
        }

        mAdStatus = 1;
        onAdShow();

        // Not loaded yet: mAdStatus stays at 1, and onNativeAdLoaded calls showAd again when the
        // ad arrives.
        if (!mIsLoaded)
            return;

        mAdStatus = 2;
        // Recording 2 here means a later loadAd passes its gate and fetches a fresh ad.
        mOldAdStatus = mAdStatus;


        if (mActivity == null || adContainer == null || mNativeAdView == null) {
            return;
        }

        onAdShowReady();

        // The view work is posted through the game handler, and the fields are checked again
        // inside it because they can change before it runs.
        GameEntry.Handler().postAd(() -> {

            try {
                if (adContainer == null || mNativeAdView == null)
                    return;

                // Clears any earlier ad view so the container holds only the current one.
                adContainer.removeAllViews();
                adContainer.setVisibility(View.VISIBLE);
                adContainer.addView(mNativeAdView);
                TryLoadAd(30000L);
            } catch (Exception e) {
                NFNotification.PushData("Firebase_Data_Log", "LogException", e);
                NFNotification.PushData("postCatchedException", "customize", e.getMessage());
            }
        });
    }

    @Override
    public void closeAd() {
        // Only a shown ad is reported closed; the container is emptied but kept VISIBLE.
        if (mAdStatus == 2) {
            onAdClose();
            if (adContainer != null) {
                GameEntry.Handler().postAd(() -> {
                    try {
                        if (adContainer == null)
                            return;

                        adContainer.removeAllViews();
                        adContainer.setVisibility(View.VISIBLE);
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
        // Also called from loadAd, so each new request first frees the ad currently held.
        if (mNativeAd != null) {
            mNativeAdLoader.destroy(mNativeAd);
            mNativeAd = null;
        }

        if (adContainer != null) {
            adContainer.setVisibility(View.VISIBLE);
        }

        mNativeAdView = null;
    }
}
