/*
 * Wraps one AppLovin MAX rewarded ad unit for the shared ad interface. initAd creates the
 * MaxRewardedAd, attaches listeners that forward SDK events to the base-class hooks and to
 * NFAppLovinMax.AddListener, and then starts the first load. Loads, shows and readiness checks all
 * go through the single mRewardedAd field, so initAd must run before loadAd or showAd do anything.
 * The reward flag set in onUserRewarded is read when the ad is hidden to report either success or
 * a plain close. Hiding the ad and each failure path request another load through TryLoadAd, and
 * onDestroy detaches and drops the SDK object.
 */
package com.nf.applovin.ad;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.nf.ad.AdInterface;
import com.nf.applovin.NFAppLovinMax;
import com.nf.cinterface.AdLoadCallback;
import com.nf.constant.CallBackStatus;
import com.nf.entry.GameEntry;
import com.nf.model.NFParamAd;
import com.nf.util.NFDebug;
import com.nf.util.NFString;

public class AdReward extends AdInterface {


    /**
     * Set by onUserRewarded, then read and cleared in onAdHidden, so it only covers the ad
     * currently on screen.
     */
    private boolean mIsRewardedVideoComplete = false;
    private MaxRewardedAd mRewardedAd;
    private AdLoadCallback mAdLoadCallback;
    /**
     * Stays true until the first loadAd that finds an ad adapter; only that load goes through the
     * adapter, and every later load calls the SDK directly.
     */
    private boolean isFirstLoad = true;

    public AdReward(Activity activity, NFParamAd paramAd, int type) {
        super(activity, paramAd, type);
        this.mIsLoading = false;
    }

    @Override
    public void initAd() {

        // mIsInit is raised before the activity check and lowered again when there is no activity,
        // so a later initAd can retry; if the setup below throws, it stays raised and later calls
        // return here.
        if (mIsInit) {
            return;
        }
        mIsInit = true;
        if (this.mActivity == null) {
            mIsInit = false;
            return;
        }
        NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(this.mType), " initAd");
        try {
            mRewardedAd = MaxRewardedAd.getInstance(GetAdUnitId(), this.mActivity);
            mRewardedAd.setListener(new MaxRewardedAdListener() {
                @Override
                public void onRewardedVideoStarted(MaxAd maxAd) {
                    NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " onRewardedVideoStarted: ", maxAd.getAdUnitId());
                    NFAppLovinMax.AddListener(CallBackStatus.CALL_START, mType, mPlaceId, "", false, maxAd);
                }

                @Override
                public void onRewardedVideoCompleted(MaxAd maxAd) {
                    NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " onRewardedVideoCompleted: ", maxAd.getAdUnitId());
                    NFAppLovinMax.AddListener(CallBackStatus.CALL_AD_COMPLETED, mType, mPlaceId, "", false, maxAd);
                }

                @Override
                public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
                    // Rewarded ad was displayed and user should receive the reward
                    mIsRewardedVideoComplete = true;
                    NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " onUserRewarded: Distribute rewards.");
                    onAdSdkRewarded(maxAd.getNetworkName());
                }

                @Override
                public void onAdLoaded(MaxAd maxAd) {
                    NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " onAdLoaded: successfully: ", maxAd.getAdUnitId());
                    onAdSdkLoaded(maxAd.getNetworkName());
                }

                @Override
                public void onAdDisplayed(MaxAd maxAd) {
                    NFDebug.LogW("nf_max_lib", NFDebug.LogAdType(mType), " onAdDisplayed: ", maxAd.getAdUnitId());
                    // The revenue is scaled by 1000 before being passed on; for example, a revenue
                    // of 0.0015 is reported as 1.5.
                    onAdSdkImpression(maxAd.getNetworkName(), (maxAd.getRevenue() * 1000));
                }

                @Override
                public void onAdHidden(MaxAd maxAd) {
                    NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " onAdHidden: Closed ", maxAd.getAdUnitId(), " ");
                    // The flag decides the outcome: a reward granted before closing gives
                    // CALL_SUCCESS, otherwise CALL_CLOSE.
                    if (mIsRewardedVideoComplete) {
                        NFAppLovinMax.AddListener(CallBackStatus.CALL_SUCCESS, mType, mPlaceId, "", true, maxAd);
                    } else {
                        NFAppLovinMax.AddListener(CallBackStatus.CALL_CLOSE, mType, mPlaceId, "", true, maxAd);
                    }
                    onAdSdkClose(maxAd.getNetworkName());
                    // The flag is cleared only after reporting, so the next show starts without a
                    // reward; TryLoadAd gets -1 here, while the failure paths pass 0.
                    mIsRewardedVideoComplete = false;
                    TryLoadAd(-1L);
                }

                @Override
                public void onAdClicked(MaxAd maxAd) {
                    NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " onAdClicked: ", maxAd.getAdUnitId());
                    NFAppLovinMax.AddListener(CallBackStatus.CALL_AD_CLICK, mType, mPlaceId, "", false, maxAd);
                    onAdSdkClick(maxAd.getNetworkName());

                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                    NFDebug.LogW("nf_max_lib", NFDebug.LogAdType(mType), " onAdLoadFailed code :", NFDebug.LogStr(maxError.getCode()), ", msg : ", maxError.getMessage(), " adUnitId: ", adUnitId);
                    onAdSdkLoadFailed(String.valueOf(maxError.getCode()), maxError.getMessage());
                    // Besides the base-class hook, the error and ad type go to the shared
                    // NFAppLovinMax handler before a reload is requested with 0.
                    NFAppLovinMax.getInstance().AdLoadFailed(maxError, mType);
                    TryLoadAd(0L);
                }

                @Override
                public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                    NFDebug.LogW("nf_max_lib", NFDebug.LogAdType(mType), " onAdDisplayFailed: code :", NFDebug.LogStr(maxError.getCode()), ", msg : ", maxError.getMessage(), " adUnitId: ", maxAd.getAdUnitId());
                    onSdkImpressionFailed(maxAd.getNetworkName(), String.valueOf(maxError.getCode()), maxError.getMessage());
                    // A new load is requested before the display failure is reported to listeners.
                    TryLoadAd(0L);
                    NFAppLovinMax.AddListener(CallBackStatus.CALL_AD_DISPLAY_FAILED, mType, mPlaceId, "", true, maxAd);
                }
            });
            // Revenue Listener
            mRewardedAd.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(MaxAd ad) {
                    // Revenue is passed unscaled here, unlike the impression hook in
                    // onAdDisplayed.
                    onAdSdkRevenue(ad.getNetworkName(), ad.getRevenue());
                    NFAppLovinMax.AddListener(CallBackStatus.CALL_Revenue, mType, mPlaceId, "", false, ad);
                }
            });
            loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadAd() {
        // mIsLoaded is cleared on every load attempt, even when mRewardedAd is still null and
        // nothing gets loaded.
        this.mIsLoaded = false;
        if (mRewardedAd != null) {
            NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(this.mType), " load: ");
            onLoad();
            // The first load goes through the ad adapter, which passes its result as a local extra parameter
            if (NFAppLovinMax.getInstance().GetAdAdapter() != null && isFirstLoad) {
                isFirstLoad = false;
                // The unit id handed to the adapter is read from NFAppLovinMax's parameter object
                // under a fixed key.
                String unitId = NFAppLovinMax.getInstance().ParaObject().getString("lib_amazon_int_unit_Id");
                // The callback is built once and reused; both branches store the adapter's key and
                // value as a local extra parameter and then load, so the SDK load runs whether the
                // adapter succeeds or fails.
                if (mAdLoadCallback == null) {
                    mAdLoadCallback = new AdLoadCallback() {
                        @Override
                        public void onSuccess(String key, Object obj) {
                            mRewardedAd.setLocalExtraParameter(key, obj);
                            onLoadBefore();
                            mRewardedAd.loadAd();
                            NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " Amazon onSuccess");
                        }

                        @Override
                        public void onFailure(String key, Object obj) {
                            mRewardedAd.setLocalExtraParameter(key, obj);
                            onLoadBefore();
                            mRewardedAd.loadAd();
                            NFDebug.LogW("nf_max_lib", NFDebug.LogAdType(mType), " Amazon onFailure");

                        }
                    };
                }
                NFAppLovinMax.getInstance().GetAdAdapter().LoadInterstitial(unitId, mAdLoadCallback);
            } else {
                // Without an adapter, or after the first load, the SDK load starts right after the
                // onLoadBefore hook.
                onLoadBefore();
                mRewardedAd.loadAd();
            }
        }
    }

    @Override
    public void showAd(String name) {
        try {
            this.mPlaceId = name;
            // A null or empty place id is replaced by the literal text null, so listeners always
            // receive a non-empty placement.
            if (NFString.IsNullOrEmpty(this.mPlaceId)) {
                this.mPlaceId = "null";
            }
            // The show request is reported together with its readiness before any show happens;
            // isReady ignores both arguments and only asks the SDK object.
            boolean isReady = isReady(1, this.mPlaceId);
            NFAppLovinMax.AddListener(CallBackStatus.CALL_AD_SHOW, this.mType, this.mPlaceId, "", false, null, isReady);
            onAdShow();
            if (isReady) {
                onAdShowReady();
                // The actual show is posted through the game handler rather than run on the
                // caller's thread.
                GameEntry.Handler().postAd(() -> {
                    mRewardedAd.showAd();
                });
            } else {
                // When the ad is not ready, the caller gets CALL_FAILED and the loading view is
                // hidden; no load is requested here.
                NFAppLovinMax.AddListener(CallBackStatus.CALL_FAILED, mType, this.mPlaceId, "", true, null);
                HideLoadingView();
            }
        } catch (Exception e) {
            // Any exception in this method, including one from isReady or from listener reporting,
            // becomes CALL_ERROR for this placement.
            NFAppLovinMax.AddListener(CallBackStatus.CALL_ERROR, mType, this.mPlaceId, "", true, null);
            NFDebug.LogE("nf_max_lib", e);
        }
    }

    @Override
    public boolean isReady(int idx, String placement) {
        if (mRewardedAd != null) {
            return mRewardedAd.isReady();
        }
        return false;
    }


    @Override
    public void onDestroy() {
        if (this.mRewardedAd != null) {
            // Listeners are detached before destroy so no further callbacks reach this object;
            // nulling the field makes isReady return false and loadAd do nothing afterwards.
            this.mRewardedAd.setListener(null);
            this.mRewardedAd.setRevenueListener(null);
            this.mRewardedAd.destroy();
            this.mRewardedAd = null;
        }
        super.onDestroy();
    }
}
