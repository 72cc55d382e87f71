/*
 * Wraps an AppLovin MAX adaptive banner for one top or bottom slot and drives it through the
 * AdInterface life cycle. initAd builds the MaxAdView and wires listeners that forward load,
 * impression, click, close and revenue events to the base class and to NFAppLovinMax. It then
 * attaches the view, hidden, to a layout container and starts a load. mAdStatus ties the calls
 * together: showAd(String) sets 1 to request display, showAd() sets 2 once the banner is made
 * visible, and closeAd sets 3. The load listener reads that status to either show a pending banner
 * or pause refresh, and the lifecycle hooks touch refresh only in state 2.
 */
package com.nf.applovin.ad;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.nf.ad.AdInterface;
import com.nf.ad.AdsType;
import com.nf.applovin.NFAppLovinMax;
import com.nf.cinterface.AdLoadCallback;
import com.nf.common.lib.R;
import com.nf.constant.CallBackStatus;
import com.nf.constant.NFStatus;
import com.nf.entry.GameEntry;
import com.nf.model.NFParamAd;
import com.nf.notification.NFNotification;
import com.nf.util.AppInfoUtil;
import com.nf.util.NFDebug;
import com.nf.util.NFString;

public class AdBanner extends AdInterface {

    /**
     * Created in initAd and set to null in onDestroy; the load, show, close and lifecycle paths
     * check it for null before using it.
     */
    MaxAdView mAdView;
    /**
     * The layout container is chosen in initAd from mType and screen orientation. Showing and
     * hiding the banner always toggles both this container and mAdView.
     */
    ViewGroup adContainer;

    /**
     * Created lazily on the first adapter-based load and reused for every later one. Both of its
     * outcomes continue with the MAX load.
     */
    private AdLoadCallback mAdLoadCallback;

    public AdBanner(Activity act, NFParamAd _paramAd, int type) {
        super(act, _paramAd, type);
    }

    @Override
    public void initAd() {
        // Guards against double initialization. The flag is rolled back when there is no Activity,
        // so a later call can retry.
        if (mIsInit) return;
        mIsInit = true;
        if (mActivity == null) {
            mIsInit = false;
            return;
        }

        NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " initAd");

        mAdView = new MaxAdView(GetAdUnitId(), mActivity);

        MaxAdViewAdListener listener = new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " onAdLoaded: Loaded successfully", ad.getAdUnitId());
                onAdSdkLoaded(ad.getNetworkName());

                // If a show is pending (status 1) when a load completes, the banner is displayed
                // at once. In any state other than shown (2), auto-refresh is paused so a hidden
                // banner does not keep refreshing. A banner that is already shown keeps refreshing
                // untouched.
                if (mAdStatus == 1) {
                    showAd();
                } else if (mAdStatus != 2 && mAdView != null) {
                    mAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
                    mAdView.stopAutoRefresh();
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                NFDebug.LogW("nf_max_lib", NFDebug.LogAdType(mType), " onAdLoadFailed: ", error.getMessage());
                onAdSdkLoadFailed(String.valueOf(error.getCode()), error.getMessage());
                // The failure is also reported to NFAppLovinMax. This listener schedules no retry
                // of its own.
                NFAppLovinMax.getInstance().AdLoadFailed(error, mType);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " onAdDisplayed: ", ad.getAdUnitId());
                // Banner impressions pass 0 as the value, whereas the interstitial passes its
                // revenue scaled by 1000.
                onAdSdkImpression(ad.getNetworkName(), 0);
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " onAdHidden: Close ", ad.getAdUnitId());
                onAdSdkClose(ad.getNetworkName());
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " onAdClicked: ", ad.getAdUnitId());
                onAdSdkClick(ad.getNetworkName());

                NFAppLovinMax.AddListener(CallBackStatus.CALL_AD_CLICK, mType, mPlaceId, "", false, ad);
            }

            @Override
            public void onAdExpanded(MaxAd ad) {
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                NFDebug.LogW("nf_max_lib", NFDebug.LogAdType(mType), " onAdDisplayFailed: ", error.getMessage());
                onSdkImpressionFailed(ad.getNetworkName(), String.valueOf(error.getCode()), error.getMessage());
            }
        };

        mAdView.setListener(listener);

        mAdView.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                onAdSdkRevenue(ad.getNetworkName(), ad.getRevenue());

                NFAppLovinMax.AddListener(CallBackStatus.CALL_Revenue, mType, mPlaceId, "", false, ad);
            }
        });

        // Stretch to the width of the screen for banners to be fully functional
        int width = -1;

        // Get the adaptive banner height.
        int heightDp = MaxAdFormat.BANNER.getAdaptiveSize(mActivity).getHeight();
        // Converts the adaptive height from dp to pixels for the layout params; for example, a 50
        // dp height on a density-2.0 screen gives 100 px. The width of -1 is MATCH_PARENT, so the
        // banner spans its container.
        int heightPx = AppLovinSdkUtils.dpToPx(mActivity.getApplicationContext(), heightDp);

        int orientation = mActivity.getResources().getConfiguration().orientation;
        // Bottom banners pick their container by orientation, while top banners use a single
        // container in every orientation.
        if (mType == AdsType.AT_Banner_Bottom) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                adContainer = mActivity.findViewById(R.id.ad_banner_landscape);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                adContainer = mActivity.findViewById(R.id.banner_ad_container);
            }
        } else if (mType == AdsType.AT_Banner_Top) {
            adContainer = mActivity.findViewById(R.id.banner_ad_container_top);
        }

        mAdView.setLayoutParams(new FrameLayout.LayoutParams(width, heightPx));
        mAdView.setExtraParameter("adaptive_banner", "true");

        // On tablets, the container's own height is forced to the banner's pixel height so it
        // matches the adaptive size.
        if (AppInfoUtil.IsPad(mActivity)) {
            adContainer.getLayoutParams().height = heightPx;
        }

        // The view is attached hidden with refresh paused, so the first load fetches an ad without
        // displaying it. showAd() later makes it visible and restarts refresh.
        adContainer.addView(mAdView);
        adContainer.setVisibility(View.GONE);
        mAdView.setVisibility(View.GONE);

        mAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
        mAdView.stopAutoRefresh();

        loadAd();
    }

    @Override
    public void loadAd() {
        // Does nothing until initAd has created the view. onLoad is reported before either load
        // route starts.
        if (mAdView != null) {
            onLoad();
            // Load the advertisement
            if (NFAppLovinMax.getInstance().GetAdAdapter() != null) {
                // Amazon
                String unitId = "";
                // When an adapter is present, a pre-bid is requested first, using a unit id read
                // from the config object; top and bottom banners use separate keys. In that case
                // the MAX load happens only from the callback.
                if (mType == AdsType.AT_Banner_Top) {
                    unitId = NFAppLovinMax.getInstance().ParaObject().getString("lib_amazon_b_top_unit_Id");
                } else {
                    unitId = NFAppLovinMax.getInstance().ParaObject().getString("lib_amazon_b_unit_Id");
                }

                if (mAdLoadCallback == null) {
                    mAdLoadCallback = new AdLoadCallback() {
                        @Override
                        public void onSuccess(String key, Object obj) {
                            // The adapter's result is attached as a local extra parameter under
                            // the given key before loading. This happens on success and failure
                            // alike, so a failed pre-bid still leads to a normal MAX load.
                            mAdView.setLocalExtraParameter(key, obj);
                            mAdView.loadAd();
                            NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " Amazon onSuccess");
                        }

                        @Override
                        public void onFailure(String key, Object obj) {
                            mAdView.setLocalExtraParameter(key, obj);
                            mAdView.loadAd();
                            NFDebug.LogW("nf_max_lib", NFDebug.LogAdType(mType), " Amazon onFailure");
                        }
                    };
                }
                NFAppLovinMax.getInstance().GetAdAdapter().LoadBanner(unitId, mAdLoadCallback);
            } else {
                mAdView.loadAd();
            }
        }
    }

    @Override
    public void showAd(String placement) {
        // When AutoInit is Ad_ShowLoad, initialization waits for the first show request, which
        // queues an "Init" message for this ad with zero delay.
        if (AutoInit == NFStatus.Ad_ShowLoad && !mIsInit) {
            NFAppLovinMax.getInstance().SendMessageDelayed(mMapKey, "Init", mType, 0L);
        }

        // Marks the show as pending. If the banner is not ready yet, onAdLoaded later sees status
        // 1 and displays it when loading completes.
        mAdStatus = 1;

        if (!placement.isEmpty()) {
            mPlaceId = placement;
        }
        // An empty placement keeps the previous mPlaceId. If none was ever set, the literal string
        // "null" is used as the place id in callbacks.
        if (NFString.IsNullOrEmpty(mPlaceId)) {
            mPlaceId = "null";
        }

        onAdShow();

        boolean isReady = isReady();
        // Listeners are told of the show request together with the current readiness, whether or
        // not the banner can appear now.
        NFAppLovinMax.AddListener(CallBackStatus.CALL_AD_SHOW, mType, mPlaceId, "", false, null, isReady);
        if (isReady) {
            onAdShowReady();
            showAd();
        }
    }

    @Override
    protected void showAd() {
        // Status becomes 2 immediately, before the posted view work runs, so a closeAd call made
        // in between still hides the banner.
        mAdStatus = 2;
        if (mActivity != null && adContainer != null && mAdView != null) {
            // The views are changed inside a task posted through GameEntry's handler. The fields
            // are rechecked there because onDestroy may null mAdView before the task runs.
            // Exceptions are reported through NFNotification instead of propagating.
            GameEntry.Handler().postAd(() -> {
                try {
                    if (mAdView != null) {
                        mAdView.startAutoRefresh();
                        mAdView.setVisibility(View.VISIBLE);
                    }
                    if (adContainer != null) {
                        adContainer.setVisibility(View.VISIBLE);
                    }
                } catch (Exception ex) {
                    NFNotification.PushData("Firebase_Data_Log", "LogException", ex);
                    NFNotification.PushData("postCatchedException", "customize", ex.getMessage());
                }
            });
        }
    }

    @Override
    public boolean isReady(int idx, String placement) {
        // Readiness is only the loaded flag kept by the base class; the index and placement are
        // ignored.
        return mIsLoaded;
    }

    @Override
    public void closeAd() {
        // Only a shown banner (status 2) is hidden here. Refresh is paused only if a banner has
        // loaded.
        if (mAdStatus == 2) {
            onAdClose();
            if (mActivity != null && adContainer != null && mAdView != null) {
                GameEntry.Handler().postAd(() -> {
                    try {
                        if (mAdView != null) {
                            if (mIsLoaded) {
                                mAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
                                mAdView.stopAutoRefresh();
                            }
                            mAdView.setVisibility(View.GONE);
                        }
                        if (adContainer != null) {
                            adContainer.setVisibility(View.GONE);
                        }
                    } catch (Exception ex) {
                        NFNotification.PushData("Firebase_Data_Log", "LogException", ex);
                    }
                });
            }
        }
        // Status 3 is set in every case, which also cancels a pending show: a later onAdLoaded
        // pauses refresh instead of displaying the banner.
        mAdStatus = 3;
    }

    @Override
    public void onResume() {
        // Resume refreshing only while the banner is shown
        if (mAdView != null && mAdStatus == 2) {
            mAdView.startAutoRefresh();
        }
    }

    @Override
    public void onStop() {
        if (mAdView != null && mAdStatus == 2) {
            mAdView.stopAutoRefresh();
        }
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            // Detaches the view from whichever ViewGroup holds it before destroying it. Both
            // listeners are cleared before destroy() runs.
            ViewParent viewParent = mAdView.getParent();
            if (viewParent instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) viewParent;
                viewGroup.removeView(mAdView);
            }

            mAdView.setRevenueListener(null);
            mAdView.setListener(null);
            mAdView.destroy();
            mAdView = null;
        }
        // The base-class cleanup runs only after the view has been released.
        super.onDestroy();
    }
}
