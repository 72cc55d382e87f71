/*
 * Connects the AppLovin MAX mediation SDK to the game's ad framework through one lazily created
 * instance registered under "nf_ad_lib". Init reads the "Max" config and creates one ad object per
 * ad type. It then starts the SDK on a pool thread, where low-end devices limit startup to
 * configured low-value unit ids and consent comes from the Google CMP module. Show, close, check
 * and load requests are routed by ad type, plus placement index for config ads, to those ad
 * objects. The static AddListener overloads report ad events back, sending status to the listener
 * and revenue to analytics modules.
 */
package com.nf.applovin;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxNetworkResponseInfo;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;
import com.nf.ad.AdAdapter;
import com.nf.ad.AdAnalytics;
import com.nf.ad.AdBase;
import com.nf.ad.AdInfo;
import com.nf.ad.AdInterface;
import com.nf.ad.AdListener;
import com.nf.ad.AdParam;
import com.nf.ad.AdsType;
import com.nf.ad.data.AdRevenueData;
import com.nf.analytics.AnalyticsBase;
import com.nf.analytics.model.AnalyticsModel;
import com.nf.applovin.ad.AdBanner;
import com.nf.applovin.ad.AdInterstitial;
import com.nf.applovin.ad.AdNativeBanner;
import com.nf.applovin.ad.AdReward;
import com.nf.applovin.ad.AdSplash;
import com.nf.applovin_max_2_lib.R;
import com.nf.base.CMPBase;
import com.nf.constant.CallBackStatus;
import com.nf.entry.GameEntry;
import com.nf.pool.NFThreadPool;
import com.nf.util.AppInfoUtil;
import com.nf.util.DeviceUtil;
import com.nf.util.NFDebug;
import com.nf.util.NFFactory;
import com.nf.util.NFString;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class NFAppLovinMax extends AdBase {
    private static final String TAG = "nf_max_lib";
    /**
     * Set once by the first getInstance call and returned by every later call.
     */
    private static NFAppLovinMax mMaxInstance;
    /**
     * Stays null unless the reflective lookup in initSubSdk finds the Amazon class.
     */
    protected AdAdapter amazonAdAdapter;

    public static void SetListener(AdListener listener) {
        getInstance().setListener(listener);
    }

    public static void InitActivity(Activity pActivity) {
        getInstance().Init(pActivity);
    }

    /**
     * With autoInit false this only creates and registers the instance, leaving Init(Activity) for
     * a later call.
     */
    public static void InitActivity(Activity pActivity, boolean autoInit) {
        if (autoInit) {
            getInstance().Init(pActivity);
        } else {
            getInstance();
        }
    }

    public AdAdapter GetAdAdapter() {
        return amazonAdAdapter;
    }

    /**
     * The first call builds the instance, runs the base no-argument Init, and sets the tag before
     * registering it with the adapter under "nf_ad_lib".
     */
    public static NFAppLovinMax getInstance() {
        if (mMaxInstance == null) {
            mMaxInstance = new NFAppLovinMax();
            mMaxInstance.Init();
            mMaxInstance.mTagName = TAG;
            GameEntry.Adapter().AddAdapters("nf_ad_lib", mMaxInstance);
        }
        return mMaxInstance;
    }

    /**
     * Shorter overloads default to no MaxAd, not a completed reward and not ready; this one keeps
     * the given ecpm, and the next one passes a null ecpm.
     */
    public static void AddListener(int status, int adType, String cpPlaceId, String ecpm) {
        AddListener(status, adType, cpPlaceId, ecpm, false, null);
    }

    public static void AddListener(int status, int adType, String cpPlaceId) {
        AddListener(status, adType, cpPlaceId, null, false, null);
    }

    public static void AddListener(int status, int adType, String cpPlaceId, String ecpm, boolean isComplete, MaxAd ad) {
        AddListener(status, adType, cpPlaceId, ecpm, isComplete, ad, false);
    }

    /**
     * Does nothing when no listener is set. A revenue status goes only to analytics and never to
     * the listener. Any other status may first fire OnVideoAdReward when isComplete is set, then
     * always AdStatusListen. The pooled AdInfo is recycled at the end, so callbacks must not keep
     * a reference to it.
     */
    public static void AddListener(int status, int adType, String cpPlaceId, String ecpm, boolean isComplete, MaxAd ad, boolean isReady) {
        if (getInstance().getListener() != null) {
            AdInfo adInfo = AdInfo.Create();
            adInfo.mType = adType;
            adInfo.mStatus = status;
            adInfo.mPlaceId = cpPlaceId;
            adInfo.mAdPlatform = "AppLovin";
            adInfo.mIsReady = isReady;
            // ad revenue was paid
            if (status == CallBackStatus.CALL_Revenue) {
                // Needs both the FBBase module and a MaxAd; without either, this report is
                // skipped.
                if (GameEntry.FBBase() != null && ad != null) {
                    adInfo.mNetWorkId = ad.getNetworkName();
                    adInfo.mRevenue = ad.getRevenue();
                    adInfo.mFormat = ad.getFormat().getLabel();
                    GameEntry.FBBase().AnalyticsAdTaiChi(adInfo);
                }

                AnalyticsBase nf_singular_base = (AnalyticsBase) GameEntry.Adapter().GetBase("nf_singular_lib");
                AnalyticsBase nf_adjust_base = (AnalyticsBase) GameEntry.Adapter().GetBase("nf_adjust_lib");

                // One pooled AdRevenueData, in USD, is sent to whichever of the Singular and
                // Adjust modules exist. It is recycled only after both OnEvent calls return, and
                // without a MaxAd nothing is sent.
                if (nf_singular_base != null || nf_adjust_base != null) {
                    if (ad != null) {

                        AdRevenueData data = AdRevenueData.Create();
                        data.eventType = AnalyticsModel.AdRevenue;
                        data.adPlatform = "AppLovin";
                        data.currency = "USD";
                        data.revenue = ad.getRevenue();
                        data.adType = ad.getFormat().getLabel();
                        data.adUnitId = ad.getAdUnitId();
                        data.networkName = ad.getNetworkName();

                        if (nf_singular_base != null) {
                            nf_singular_base.OnEvent(data);
                        }

                        if (nf_adjust_base != null) {
                            nf_adjust_base.OnEvent(data);
                        }

                        data.Recycle();
                    }
                }

            } else {
                // A null or empty ecpm leaves the AdInfo's own ecpm value untouched.
                if (!NFString.IsNullOrEmpty(ecpm)) {
                    adInfo.ecpm = ecpm;
                }
                if (isComplete) {
                    getInstance().getListener().OnVideoAdReward(adInfo);
                }

                getInstance().getListener().AdStatusListen(adInfo);
                NFDebug.LogD(TAG, "AddListener=" + JSONObject.toJSONString(adInfo));
            }

            AdInfo.Recycle(adInfo);
        }
    }

    /**
     * Private, so instances only come from getInstance.
     */
    private NFAppLovinMax() {
        LogVersionName(TAG, "com.nf.applovin_max_2_lib.BuildConfig");
    }

    @Override
    public void Init(Activity pActivity) {
        super.Init(pActivity);
        AdAnalytics.SetPlatform("max");
        // mParaObject is assigned only when a config exists; initSubSdk later reads lib_amazon_id
        // from it.
        if (GameEntry.ConfigService().GetConfig() != null) {
            mParaObject = GameEntry.ConfigService().GetConfig().getJSONObject("Max");
        } else {
            NFDebug.LogE(TAG, "Init()=> mParaObject is null");
        }

        initSdk(pActivity);
        if (NFDebug.IsDebug()) {
            AppInfoUtil.GetAdvertisingId();
        }

    }

    /**
     * The ad objects are created before the background init because initSubSdk reads their
     * low-value ids through GetAdObj.
     */
    private void initSdk(Activity pActivity) {
        initNewObj();
        mIsDebug = AppInfoUtil.GetResBool(R.bool.lib_max2_debug);
        if (NFDebug.IsDebug1("debug.sdk.logcat.ad")) {
            AppLovinSdk.getInstance(pActivity).getSettings().setVerboseLogging(true);
        }

        // initSubSdk runs on a pool thread, so SetInmobiUnifID and the rest of Init proceed
        // without waiting for SDK startup.
        NFThreadPool.Submit("ApplovinSdkInit", this::initSubSdk);
        SetInmobiUnifID();
    }

    /**
     * Looks only at placement index 1 of the type and adds its LowValue unit id when the list, the
     * object and a non-empty id all exist. For example, if only splash and rewarded video set
     * LowValue, the list ends with those two ids.
     */
    private void AddLowValue(int type, List<String> list) {
        AdInterface obj = GetAdObj(type, 1, false);
        if (list != null && obj != null && !NFString.IsNullOrEmpty(obj.mParamAd.LowValue)) {
            list.add(obj.mParamAd.LowValue);
        }
    }

    /**
     * The listener gets InitStartSdk before the settings are built, and gets InitSdkFinish only
     * from the SDK's own init callback.
     */
    private void initSubSdk() {
        if (getListener() != null) {
            getListener().InitStartSdk();
        }
        AppLovinSdkSettings applovinSettings = new AppLovinSdkSettings(mActivity);
        mIsLowEndDevice = DeviceUtil.IsLowEndDevice(mActivity);
        // Only on low-end devices is the SDK given the collected unit ids to initialize; other
        // devices set no list.
        if (mIsLowEndDevice) {
            ArrayList<String> list = new ArrayList<>();
            AddLowValue(AdsType.AT_Splash, list);
            AddLowValue(AdsType.AT_Banner_Bottom, list);
            AddLowValue(AdsType.AT_Banner_Top, list);
            AddLowValue(AdsType.AT_Banner_Native, list);
            AddLowValue(AdsType.AT_Banner_Native_Top, list);
            AddLowValue(AdsType.AT_Interstitial, list);
            AddLowValue(AdsType.AT_IntGraphic, list);
            AddLowValue(AdsType.AT_RewardVideo, list);
            applovinSettings.setInitializationAdUnitIds(list);
        }
        applovinSettings.setCreativeDebuggerEnabled(NFDebug.IsDebug());
        // Consent is granted only when the CMP module exists and reports updated consent info.
        // Otherwise the AppLovin privacy flags are left as they are and the Columbus SDK is given
        // false.
        CMPBase cmpBase = (CMPBase) GameEntry.Adapter().GetBase("nf_google_cmp_lib");
        if (cmpBase != null && cmpBase.getIsConsentInfoUpdate()) {
            AppLovinPrivacySettings.setHasUserConsent(true, mActivity);
            AppLovinPrivacySettings.setDoNotSell(false, mActivity);
            setColumbus(true, NFDebug.IsDebug1("debug.sdk.logcat.ad"));
        } else {
            setColumbus(false, NFDebug.IsDebug1("debug.sdk.logcat.ad"));
        }

        // AnaInit marks the start before initializeSdk, and AnaInitSuccess marks the callback.
        AdAnalytics.AnaInit();
        AppLovinSdk sdk = AppLovinSdk.getInstance(applovinSettings, mActivity);
        sdk.setMediationProvider("max");
        sdk.initializeSdk(new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                // AppLovin SDK is initialized, initialize the rest of your defined adapters at this point.

                AdAnalytics.AnaInitSuccess();
                if (getListener() != null) {
                    getListener().InitSdkFinish();
                }
                // The base sub-SDK setup starts only after AppLovin reports it is initialized.
                InitSubSdK();
            }
        });
        // This runs right after initializeSdk returns, not after its callback. A null result from
        // NFFactory means no Amazon class, and Amazon setup is skipped.
        amazonAdAdapter = (AdAdapter) NFFactory.GetInstanceMethod("com.nf.applovin.ApplovinAmazon", "getInstance", mActivity);
        if (amazonAdAdapter != null) {
            amazonAdAdapter.Init(mActivity, mParaObject.getString("lib_amazon_id"));
        }

    }

    /**
     * Each config key names the unit id for one ad type. The two banner types share AdBanner, the
     * two native banner types share AdNativeBanner, and both interstitial types share
     * AdInterstitial.
     */
    private void initNewObj() {
        NFDebug.LogD(TAG, "initNewObj");
        // AddLowValue and the lookups by type rely on the same ad type ids.
        CreatorAd("lib_splash_unit_Id", AdSplash.class, AdsType.AT_Splash);
        CreatorAd("lib_b_unit_Id", AdBanner.class, AdsType.AT_Banner_Bottom);
        CreatorAd("lib_b_top_unit_Id", AdBanner.class, AdsType.AT_Banner_Top);
        CreatorAd("lib_nb_unit_Id", AdNativeBanner.class, AdsType.AT_Banner_Native);
        CreatorAd("lib_nb_top_unit_Id", AdNativeBanner.class, AdsType.AT_Banner_Native_Top);
        CreatorAd("lib_int_unit_Id", AdInterstitial.class, AdsType.AT_Interstitial);
        CreatorAd("lib_int_graphic_unit_Id", AdInterstitial.class, AdsType.AT_IntGraphic);
        CreatorAd("lib_rv_unit_Id", AdReward.class, AdsType.AT_RewardVideo);
        InitNewObjEnd();
    }

    @Override
    protected void InitSubSdK() {
        super.InitSubSdK();
    }

    @Override
    public void ShowAdInspector() {
        // The mediation debugger must be shown on the UI thread; before an activity is set, the
        // call does nothing.
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppLovinSdk.getInstance(mActivity).showMediationDebugger();
                }
            });
        }
    }

    @Override
    public void showAd(int type, String cpPlaceId) {
        NFDebug.LogD(TAG, NFDebug.LogAdType(type), " showAd Ad ", cpPlaceId);
        // Looks up placement index 1 together with the cp placement id; a missing object is only
        // logged.
        AdInterface obj = GetAdObj(type, 1, cpPlaceId);
        if (obj != null) {
            obj.showAd(cpPlaceId);
        } else {
            NFDebug.LogD(TAG, NFDebug.LogAdType(type), " showAd Ad obj is null");
        }
    }

    @Override
    public void OnLoadConfigAd(AdParam adParam) {
    }

    @Override
    public void closeAd(int type) {
        NFDebug.LogD(TAG, NFDebug.LogAdType(type), " closeAd Ad ");
        // Closes only the first placement of the type.
        AdInterface obj = GetAdObj(type, 1);
        if (obj != null) {
            obj.closeAd();
        } else {
            NFDebug.LogD(TAG, NFDebug.LogAdType(type), " closeAd Ad obj is null");
        }
    }


    @Override
    public boolean checkAD(int type, String cpPlaceId) {
        NFDebug.LogD(TAG, NFDebug.LogAdType(type), " checkAD Ad");
        // cpPlaceId plays no part in the lookup: only placement 1 of the type is checked, and a
        // missing object counts as not ready.
        AdInterface obj = GetAdObj(type, 1);
        if (obj != null) {
            return obj.isReady();
        }
        NFDebug.LogD(TAG, NFDebug.LogAdType(type), " closeAd Ad obj is null");
        return false;
    }

    @Override
    public void onLoadAD(int type, String cpPlaceId) {
        NFDebug.LogD(TAG, NFDebug.LogAdType(type), " onLoadAD Ad ", cpPlaceId);
        // Loading also targets placement 1; cpPlaceId is only logged.
        AdInterface obj = GetAdObj(type, 1);
        if (obj != null) {
            obj.loadAd();
        } else {
            NFDebug.LogD(TAG, NFDebug.LogAdType(type), " closeAd Ad obj is null");
        }
    }

    @Override
    public void ShowConfigAd(AdParam adParam) {
        NFDebug.LogD(TAG, NFDebug.LogAdType(adParam.mType), " ShowConfigAd placeId=", adParam.mCpPlaceId);
        // Config ads take their placement index from GetPlaceIdx of the cp placement id instead of
        // the fixed index 1.
        AdInterface obj = GetAdObj(adParam.mType, GetPlaceIdx(adParam.mCpPlaceId));
        if (obj != null) {
            // The object found can have a different type than the one requested; that case is
            // logged under the object's own type before showing.
            if (adParam.mType != obj.mType) {
                NFDebug.LogD(TAG, NFDebug.LogAdType(obj.mType), " ShowConfigAd placeId=", adParam.mCpPlaceId);
            }
            obj.showAd(adParam.mCpPlaceId);
        } else {
            NFDebug.LogD(TAG, NFDebug.LogAdType(adParam.mType), " ShowConfigAd obj is null");
        }
    }

    @Override
    public void CloseConfigAd(AdParam adParam) {
        AdInterface obj = GetAdObj(adParam.mType, GetPlaceIdx(adParam.mCpPlaceId));
        if (obj != null) {
            obj.closeAd();
        } else {
            NFDebug.LogD(TAG, NFDebug.LogAdType(adParam.mType), " CloseConfigAd obj is null");
        }
    }

    @Override
    public boolean CheckConfigAd(AdParam adParam) {
        AdInterface obj = GetAdObj(adParam.mType, GetPlaceIdx(adParam.mCpPlaceId));
        if (obj != null) {
            return obj.isReady();
        }
        NFDebug.LogD(TAG, NFDebug.LogAdType(adParam.mType), " CheckConfigAd obj is null");
        return false;
    }

    /**
     * This adapter always answers false.
     */
    public boolean isShowVideo() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private boolean cannotPlay() {
        // True when there is no activity or it is destroyed or finishing.
        return mActivity == null || mActivity.isDestroyed() || mActivity.isFinishing();
    }

    public void AdLoadFailed(MaxError adError, int adType) {
        // Logs only in debug builds, and only when the error carries waterfall info.
        if (!NFDebug.IsDebug()) return;

        final MaxAdWaterfallInfo waterfallInfo = adError.getWaterfall();
        if (waterfallInfo == null) {
            return;
        }
        NFDebug.LogW(TAG, NFDebug.LogAdType(adType), " onAdLoadFailed: Waterfall Name: ",
                waterfallInfo.getName(), " and Test Name: ", waterfallInfo.getTestName());
        NFDebug.LogW(TAG, NFDebug.LogAdType(adType), " onAdLoadFailed: Waterfall latency was: ",
                NFDebug.LogStr(waterfallInfo.getLatencyMillis()), " milliseconds");

        // One warning per network response, giving its latency, credentials and error.
        for (final MaxNetworkResponseInfo networkResponse : waterfallInfo.getNetworkResponses()) {
            NFDebug.LogW(TAG, NFDebug.LogAdType(adType), " onAdLoadFailed: Network -> ", NFDebug.LogStr(networkResponse.getMediatedNetwork()),
                    "\n...latency: ", NFDebug.LogStr(networkResponse.getLatencyMillis()), "\n...credentials: ",
                    NFDebug.LogStr(networkResponse.getCredentials()), " milliseconds", "\n...error: ", NFDebug.LogStr(networkResponse.getError()));

        }
    }

    private void SetInmobiUnifID() {
    }

    /**
     * Calls the Columbus SDK through reflection, so if its class is missing the
     * ClassNotFoundException is logged as a warning and nothing else happens. setGDPRConsent is
     * looked up with a boxed Boolean and setDebugOn with a primitive boolean, matching their
     * parameter types; any lookup or invoke failure is likewise only logged.
     */
    private void setColumbus(boolean isGDPRConsent, boolean isDebug) {
        try {
            Class adGlobalSdk = Class.forName("com.zeus.gmc.sdk.mobileads.columbus.ad.AdGlobalSdk");
            Method setGDPRConsent = adGlobalSdk.getMethod("setGDPRConsent", Boolean.class);
            Method setDebugOn = adGlobalSdk.getMethod("setDebugOn", boolean.class);
            setGDPRConsent.invoke(null, isGDPRConsent);
            setDebugOn.invoke(null, isDebug);

        } catch (ClassNotFoundException | InvocationTargetException | NoSuchMethodException | IllegalAccessException e) {
            NFDebug.LogW("nf_max_lib", "setColumbus :", e.getMessage());
        }
    }
}
