/*
 * Wraps one AppLovin MAX app-open ad unit for the shared ad interface. initAd builds the
 * MaxAppOpenAd, attaches a listener that forwards load, display, click and close events to the
 * base-class hooks, and starts the first load. Hiding the ad, and any load or display failure,
 * requests another load through TryLoadAd(0). showAd only shows when isReady passes, which also
 * requires the AppLovin SDK to be initialized, and it posts the show through the game handler.
 */
package com.nf.applovin.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.sdk.AppLovinSdk;
import com.nf.ad.AdInterface;
import com.nf.applovin.NFAppLovinMax;
import com.nf.entry.GameEntry;
import com.nf.model.NFParamAd;
import com.nf.util.NFDebug;

public class AdSplash extends AdInterface {

    private boolean mIsLevelHome = false;

    public AdSplash(Activity activity, NFParamAd paramAd, int type) {
        super(activity, paramAd, type);
        this.mIsLoading = false;
    }

    public void setLevelHomeStatus(boolean isHome) {
        this.mIsLevelHome = isHome;
    }

    @Override
    public void initAd() {
        if (this.mIsInit) {
            return;
        }
        // mIsInit is raised first and lowered again when there is no activity, so a later call can
        // retry initialization.
        this.mIsInit = true;
        if (this.mActivity == null) {
            this.mIsInit = false;
            return;
        }
        NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(this.mType), " initAd");
        appOpenAd = new MaxAppOpenAd(GetAdUnitId(), this.mActivity);
        appOpenAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " onAdLoaded: ", maxAd.getAdUnitId());
                onAdSdkLoaded(maxAd.getNetworkName());
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                NFDebug.LogW("nf_max_lib", NFDebug.LogAdType(mType), " onAdLoadFailed: ", NFDebug.LogStr(maxError.getCode()));
                onAdSdkLoadFailed(String.valueOf(maxError.getCode()), maxError.getMessage());
                // Load failures are also passed with the ad type to NFAppLovinMax before a reload
                // is requested.
                NFAppLovinMax.getInstance().AdLoadFailed(maxError, mType);
                TryLoadAd(0L);
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " onAdDisplayed: ", maxAd.getAdUnitId());
                // The impression hook always gets 0 as its value here, unlike the rewarded
                // wrapper, which passes scaled revenue.
                onAdSdkImpression(maxAd.getNetworkName(), 0);
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " onAdHidden: ", maxAd.getAdUnitId());
                onAdSdkClose(maxAd.getNetworkName());
                TryLoadAd(0L);
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " onAdClicked: ", maxAd.getAdUnitId());
                onAdSdkClick(maxAd.getNetworkName());
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                NFDebug.LogW("nf_max_lib", NFDebug.LogAdType(mType), " onAdDisplayFailed:");
                onSdkImpressionFailed(maxAd.getNetworkName(), String.valueOf(maxError.getCode()), maxError.getMessage());
                TryLoadAd(0L);
            }
        });
        loadAd();
    }

    @Override
    public void loadAd() {
        // appOpenAd is only created in initAd, so calling loadAd before initialization does
        // nothing.
        if (appOpenAd != null) {
            NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(this.mType), " loadAd: ");
            onLoad();
            onLoadBefore();
            appOpenAd.loadAd();
        }
    }

    @Override
    public void showAd(String placeId) {
        if (this.mActivity != null) {
            NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(this.mType), " showAd: ", placeId);
            onAdShow();
            // When the ad is not ready, nothing is reported to callers and no load is started;
            // only the onAdShow hook has run.
            if (isReady(1, placeId)) {
                onAdShowReady();
                GameEntry.Handler().postAd(() -> {
                    // The place id given to showAd is passed through to the SDK as the placement.
                    appOpenAd.showAd(placeId);
                });
            }
        }
    }

    @Override
    public boolean isReady(int idx, String placement) {
        // Readiness also needs the AppLovin SDK instance for this activity to be initialized; idx
        // and placement are not used.
        if (appOpenAd != null && AppLovinSdk.getInstance(mActivity).isInitialized()) {
            return appOpenAd.isReady();
        }
        return false;
    }

    /**
     * Created by initAd and null until then, which is what the null checks in loadAd and isReady
     * rely on.
     */
    private MaxAppOpenAd appOpenAd;
    ViewGroup adContainer;

}
