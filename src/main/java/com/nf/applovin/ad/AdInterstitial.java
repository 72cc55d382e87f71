/*
 * Wraps an AppLovin MAX full-screen interstitial for the AdInterface life cycle. initAd creates
 * the MaxInterstitialAd, registers listeners that forward load, impression, click, close and
 * revenue events to the base class and NFAppLovinMax, and starts the first load. After a load
 * failure, a close or a failed display, the listener calls TryLoadAd(0L) to queue another load, so
 * a fresh ad is requested after each use. showAd displays the ad only when isReady passes its
 * gating checks, and reports CALL_FAILED otherwise.
 */
package com.nf.applovin.ad;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.nf.ad.AdInterface;
import com.nf.applovin.NFAppLovinMax;
import com.nf.cinterface.AdLoadCallback;
import com.nf.constant.CallBackStatus;
import com.nf.entry.GameEntry;
import com.nf.model.NFParamAd;
import com.nf.notification.NFNotification;
import com.nf.util.NFDebug;
import com.nf.util.NFString;
import com.nf.util.NFTimes;

public class AdInterstitial extends AdInterface {

    MaxInterstitialAd mInterstitialAd;

    /**
     * Only the first load goes through the adapter pre-bid. Every later load, including reloads
     * after a close, calls MAX directly.
     */
    private boolean isFirstLoad = true;
    /**
     * Created once and used for the single adapter-based load. Both of its outcomes still proceed
     * with the MAX load.
     */
    private AdLoadCallback mAdLoadCallback;

    public AdInterstitial(Activity act, NFParamAd _paramAd, int type) {
        super(act, _paramAd, type);
    }

    @Override
    public void initAd() {
        // The flag is rolled back when there is no Activity, so a later call can retry
        // initialization.
        if (mIsInit) return;
        mIsInit = true;
        if (mActivity == null) {
            mIsInit = false;
            return;
        }

        NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " initAd");

        mInterstitialAd = new MaxInterstitialAd(GetAdUnitId(), mActivity);

        MaxAdListener listener = new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " onAdLoaded: Loaded successfully ", ad.getAdUnitId());
                onAdSdkLoaded(ad.getNetworkName());
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                NFDebug.LogW("nf_max_lib", NFDebug.LogAdType(mType), " onAdLoadFailed: code :", NFDebug.LogStr(error.getCode()), ", msg : ", error.getMessage(), "adUnitId: ", adUnitId);
                onAdSdkLoadFailed(String.valueOf(error.getCode()), error.getMessage());
                NFAppLovinMax.getInstance().AdLoadFailed(error, mType);
                // Queues another load right after a failure; the retry timing is left to
                // TryLoadAd.
                TryLoadAd(0L);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " onAdDisplayed: ", ad.getAdUnitId());
                // The impression value is the revenue scaled by 1000; for example, a revenue of
                // 0.002 is reported as 2.0.
                onAdSdkImpression(ad.getNetworkName(), ad.getRevenue() * 1000);

                NFAppLovinMax.AddListener(CallBackStatus.CALL_AD_IMPRESSION, mType, mPlaceId, "", false, ad);
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " onAdHidden: Closed  ", ad.getAdUnitId());

                // A close counts as a completed show: CALL_SUCCESS is sent before the close is
                // recorded and a new load is queued.
                NFAppLovinMax.AddListener(CallBackStatus.CALL_SUCCESS, mType, mPlaceId, "", true, ad);
                onAdSdkClose(ad.getNetworkName());
                TryLoadAd(0L);
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " onAdClicked: ", ad.getAdUnitId());
                onAdSdkClick(ad.getNetworkName());

                NFAppLovinMax.AddListener(CallBackStatus.CALL_AD_CLICK, mType, mPlaceId, "", false, ad);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                NFDebug.LogW("nf_max_lib", NFDebug.LogAdType(mType), " onAdDisplayFailed: code :", NFDebug.LogStr(error.getCode()), ", msg : ", error.getMessage(), "adUnitId: ", ad.getAdUnitId());
                onSdkImpressionFailed(ad.getNetworkName(), String.valueOf(error.getCode()), error.getMessage());
                // A failed display also queues a reload before reporting CALL_AD_DISPLAY_FAILED.
                TryLoadAd(0L);
                NFAppLovinMax.AddListener(CallBackStatus.CALL_AD_DISPLAY_FAILED, mType, mPlaceId, "", true, ad);
            }
        };

        mInterstitialAd.setListener(listener);

        mInterstitialAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                onAdSdkRevenue(ad.getNetworkName(), ad.getRevenue());

                NFAppLovinMax.AddListener(CallBackStatus.CALL_Revenue, mType, mPlaceId, "", false, ad);
            }
        });

        // Load the first ad
        loadAd();
    }

    @Override
    public void loadAd() {
        if (mInterstitialAd != null) {
            NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " load: ");
            onLoad();
            // isFirstLoad is cleared as soon as the adapter route is taken, so later loads skip
            // the adapter even if the pre-bid never completes.
            if (NFAppLovinMax.getInstance().GetAdAdapter() != null && isFirstLoad) {

                isFirstLoad = false;
                // Amazon
                String unitId = NFAppLovinMax.getInstance().ParaObject().getString("lib_amazon_int_unit_Id");
                if (mAdLoadCallback == null) {
                    mAdLoadCallback = new AdLoadCallback() {
                        @Override
                        public void onSuccess(String key, Object obj) {
                            // The adapter's result is stored as a local extra parameter.
                            // onLoadBefore runs before each MAX load on both routes.
                            mInterstitialAd.setLocalExtraParameter(key, obj);
                            onLoadBefore();
                            mInterstitialAd.loadAd();
                            NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " Amazon onSuccess");
                        }

                        @Override
                        public void onFailure(String key, Object obj) {
                            mInterstitialAd.setLocalExtraParameter(key, obj);
                            onLoadBefore();
                            mInterstitialAd.loadAd();
                            NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " Amazon onFailure");
                        }
                    };
                }
                NFAppLovinMax.getInstance().GetAdAdapter().LoadInterstitial(unitId, mAdLoadCallback);
            } else {
                onLoadBefore();
                mInterstitialAd.loadAd();
            }
        }
    }

    @Override
    public void showAd(String placement) {
        try {
            // When CheckShowEdStatus reports true, listeners receive only CALL_AD_SHOWED; no
            // CALL_AD_SHOW is sent and nothing is displayed.
            if (CheckShowEdStatus()) {
                NFAppLovinMax.AddListener(CallBackStatus.CALL_AD_SHOWED, mType, mPlaceId, "", false, null);
                return;
            }

            // An empty placement keeps the earlier mPlaceId, which falls back to the literal
            // string "null".
            if (!placement.isEmpty()) {
                mPlaceId = placement;
            }
            if (NFString.IsNullOrEmpty(mPlaceId)) {
                mPlaceId = "null";
            }

            onAdShow();

            boolean isReady = isReady();
            NFAppLovinMax.AddListener(CallBackStatus.CALL_AD_SHOW, mType, mPlaceId, "", false, null, isReady);
            if (mActivity != null && isReady) {

                onAdShowReady();

                // Status 2 and the show time are recorded before the display is posted through
                // GameEntry's handler.
                mAdStatus = 2;
                mShowTime = NFTimes.CurrentTimeMillis();

                GameEntry.Handler().postAd(() -> mInterstitialAd.showAd());
            } else {
                // A show request that cannot proceed, because there is no Activity or the ad is
                // not ready, is reported as CALL_FAILED.
                NFAppLovinMax.AddListener(CallBackStatus.CALL_FAILED, mType, mPlaceId, "", true, null);
            }
        } catch (Exception ex) {
            // Any exception in this method is logged and reported through NFNotification rather
            // than propagated.
            NFDebug.LogE(ex.getMessage());
            NFNotification.PushData("Firebase_Data_Log", "LogException", ex);
            NFNotification.PushData("postCatchedException", "customize", ex.getMessage());
        }
    }

    @Override
    public boolean isReady(int idx, String placement) {
        // Readiness is refused when CheckShowEdStatus holds, when checkNewUser is true or when
        // checkCd is false. Only if all three checks pass is the MAX ad's own readiness consulted.
        if (CheckShowEdStatus()) {
            return false;
        }

        if (checkNewUser() || !checkCd()) {
            return false;
        }

        return mInterstitialAd != null && mInterstitialAd.isReady();
    }

    @Override
    public void onDestroy() {
        if (mInterstitialAd != null) {
            // The listeners are detached before destroy(), and the field is then nulled, so later
            // loadAd calls do nothing.
            mInterstitialAd.setListener(null);
            mInterstitialAd.setRevenueListener(null);
            mInterstitialAd.destroy();
            mInterstitialAd = null;
        }
        super.onDestroy();
    }
}
