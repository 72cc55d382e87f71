/*
 * A singleton adapter for the Singular SDK. InitSdk lazily creates the instance, registering it
 * under "nf_singular_lib" on first creation. Init then reads the key and secret from config,
 * builds the SDK config with optional deep link resolution and OAID collection, and starts the
 * SDK. Consent events from the "CommonCMP" notification switch SDK tracking on or off. The OnEvent
 * overloads forward plain, key-value and JSON events to the Singular static API, and ad revenue
 * from either a JSON message or an AdRevenueData model is packed into a pooled SingularData, sent
 * with Singular.adRevenue, then recycled.
 */
package com.nf.singular;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.nf.ad.data.AdRevenueData;
import com.nf.analytics.AnalyticsBase;
import com.nf.analytics.model.AnalyticsModel;
import com.nf.base.CMPBase;
import com.nf.cinterface.CallBackObj;
import com.nf.entry.GameEntry;
import com.nf.event.NFEvent;
import com.nf.model.DeepLinkData;
import com.nf.notification.NFNotification;
import com.nf.util.AppInfoUtil;
import com.nf.util.NFDebug;
import com.nf.util.NFString;
import com.singular.sdk.Singular;
import com.singular.sdk.SingularConfig;
import com.singular.sdk.SingularLinkHandler;
import com.singular.sdk.SingularLinkParams;

import java.util.Objects;

import org.json.JSONException;

public class SingularMgr extends AnalyticsBase {
    /**
     * Created on the first getInstance call and kept afterwards; both static InitSdk overloads go
     * through it.
     */
    private static SingularMgr mSingularInstance;
    /**
     * Receives resolved deep links; if it is null at Init, no link handler is registered at all.
     */
    private CallBackObj mCallBackObj;

    public static void InitSdk(Activity activity) {
        SingularMgr.getInstance().Init(activity, null);
    }

    public static void InitSdk(Activity activity, CallBackObj callBackObj) {
        SingularMgr.getInstance().Init(activity, callBackObj);
    }

    protected static SingularMgr getInstance() {
        if (mSingularInstance == null) {
            mSingularInstance = new SingularMgr();
            // Registration happens only when the instance is first created, so later calls return
            // the same registered adapter without registering it again.
            GameEntry.Adapter().AddAdapters("nf_singular_lib", mSingularInstance);
        }
        return mSingularInstance;
    }

    public SingularMgr() {
        LogVersionName("nf_singular_lib", "com.nf.singular.BuildConfig");
    }

    protected void Init(Activity activity, CallBackObj callBackObj) {
        this.mActivity = activity;
        this.mCallBackObj = callBackObj;
        // The subscription is made before the key check, so consent events still reach onCommonCMP
        // when the SDK was never initialized because the key or secret is missing.
        NFNotification.SubscribeList("CommonCMP", this, "onCommonCMP");
        String key = GameEntry.ConfigService().GetOtherString("lib_singular_key");
        String secret = GameEntry.ConfigService().GetOtherString("lib_singular_secret");
        // Both key and secret must be non-empty; otherwise nothing is initialized and only an
        // error is logged.
        if (!NFString.IsNullOrEmpty(key) && !NFString.IsNullOrEmpty(secret)) {
            SingularConfig config = new SingularConfig(key, secret);
            config.withGlobalProperty("app_version", AppInfoUtil.getVersionName(), true);
            if (mCallBackObj != null) {
                // The handler resolves links from the launching activity's current intent.
                config.withSingularLink(activity.getIntent(), new SingularLinkHandler() {
                    @Override
                    public void onResolved(SingularLinkParams singularLinkParams) {
                        // Each resolved link is copied into a fresh DeepLinkData and handed to the
                        // callback before it is logged.
                        DeepLinkData deepLinkData = new DeepLinkData();
                        deepLinkData.mDeeplink = singularLinkParams.getDeeplink();
                        deepLinkData.mPassthrough = singularLinkParams.getPassthrough();
                        deepLinkData.mIsDeferred = singularLinkParams.isDeferred();
                        mCallBackObj.onCallBack(deepLinkData);
                        NFDebug.LogD("nf_singular_lib", "onResolved: ", NFDebug.LogStr(deepLinkData));
                    }
                }, 10L);
            }

            // OAID collection is enabled only when the config value is exactly 1; any other value
            // leaves it off.
            if (GameEntry.ConfigService().GetOtherStrToInt("lib_singular_OAID") == 1) {//上报OAID
                config.withOAIDCollection();
            }
            // Initialization comes last so the config already carries the link handler and OAID
            // choice made above.
            Singular.init(activity, config);
        } else {
            NFDebug.LogE("nf_singular_lib", "sdk_key or sdk_secret is null");
        }
    }

    /**
     * Invoked by name through the CommonCMP subscription, and null events are ignored. When the
     * "nf_google_cmp_lib" adapter exists and reports updated consent info, tracking is resumed if
     * it was stopped, then opted in. If the adapter is missing or consent info is not updated,
     * tracking is stopped unless it is already stopped.
     */
    private void onCommonCMP(NFEvent eventData) {
        if(eventData != null) {
            CMPBase cmpBase = (CMPBase) GameEntry.Adapter().GetBase("nf_google_cmp_lib");
            if (cmpBase != null && cmpBase.getIsConsentInfoUpdate()) {
                if (Singular.isAllTrackingStopped()) {
                    Singular.resumeAllTracking();
                }
                Singular.trackingOptIn();
            } else {
                if (!Singular.isAllTrackingStopped()) {
                    Singular.stopAllTracking();
                }
            }
        }
    }

    public void OnEvent(JSONObject jsonObject){
        if(jsonObject == null){
            return;
        }
        // Only messages whose OnEvent field equals "AdRevenue" are handled; all others are dropped
        // without any log.
        if(jsonObject.containsKey("OnEvent") && Objects.equals(jsonObject.getString("OnEvent"), "AdRevenue")){
            OnAddRevenueData(jsonObject.getString("adPlatform"),jsonObject.getString("currency"),jsonObject.getDouble("revenue"),jsonObject.getString("adUnitId"),jsonObject.getString("adGroupId"),jsonObject.getString("networkName"),jsonObject.getString("adType"),jsonObject.getString("impressionId"),jsonObject.getString("adPlacementName"));
        }
    }

    public void OnEvent(AnalyticsModel analyticsModel){
        if(analyticsModel == null){
            return;
        }
        if(Objects.equals(analyticsModel.eventType, "AdRevenue")){
            // The cast relies on every model with eventType "AdRevenue" being an AdRevenueData.
            OnAddRevenueData((AdRevenueData)analyticsModel);
        }
    }

    public void OnEvent(String eventName) {
        Singular.event(eventName);
    }

    public void OnEvent(String eventName, String key, String value) {
        try {
            // A single key/value pair is wrapped in a new JSON object, so the event carries
            // exactly one attribute.
            org.json.JSONObject jsonObject = new org.json.JSONObject();
            jsonObject.put(key, value);
            Singular.eventJSON(eventName, jsonObject);
        } catch (JSONException e) {
            // If building the JSON fails, the event is not sent and the failure is only logged.
            NFDebug.LogE("nf_singular_lib", e);
        }
    }

    public void OnEvent(String eventName, org.json.JSONObject args) {
        Singular.eventJSON(eventName, args);
    }

    public void OnRevenue(String eventName, double amount, Object args) {
        Singular.revenue(eventName, amount, args);
    }

    public void OnCustomRevenue(String eventName, String currencyIsoCode, double amount, Object args) {
        Singular.customRevenue(eventName, currencyIsoCode, amount, args);
    }

    //上报广告数据
    public void OnAddRevenueData( String adPlatform, String adCurrency, double currentRevenue, String adUnitId, String adGroupId,String networkName,String adType,String impressionId,String adPlacementName) {
        // The pooled record is filled, sent, then recycled. Recycle clears the very object passed
        // to adRevenue, so it must stay the last step.
        SingularData singularData = SingularData.Create();
        singularData.SetSingularAdData(adPlatform, adCurrency, currentRevenue);
        // Optional fields are set only when they are non-empty. networkName is the exception and
        // is passed on even when null or empty.
        if (!NFString.IsNullOrEmpty(adUnitId)) {
            singularData.withAdUnitId(adUnitId);
        }
        if (!NFString.IsNullOrEmpty(adGroupId)) {
            singularData.withAdGroupId(adGroupId);
        }
        singularData.withNetworkName(networkName);
        if (!NFString.IsNullOrEmpty(adType)) {
            singularData.withAdType(adType);
        }
        if (!NFString.IsNullOrEmpty(impressionId)) {
            singularData.withImpressionId(impressionId);
        }
        if (!NFString.IsNullOrEmpty(adPlacementName)) {
            singularData.withAdPlacementName(adPlacementName);
        }
        // The record is turned into a string only in debug mode, so release builds skip that work.
        if(NFDebug.IsDebug()){
            NFDebug.LogD("nf_singular_lib", singularData.GetSingularAdData().toString());
        }
        Singular.adRevenue(singularData.GetSingularAdData());
        singularData.Recycle();
    }

    /**
     * Follows the same steps and field rules as the string overload, reading each value from the
     * AdRevenueData model instead.
     */
    public void OnAddRevenueData(AdRevenueData revenueData) {
        SingularData singularData = SingularData.Create();
        singularData.SetSingularAdData(revenueData.adPlatform, revenueData.currency, revenueData.revenue);
        if (!NFString.IsNullOrEmpty(revenueData.adUnitId)) {
            singularData.withAdUnitId(revenueData.adUnitId);
        }
        if (!NFString.IsNullOrEmpty(revenueData.adGroupId)) {
            singularData.withAdGroupId(revenueData.adGroupId);
        }
        singularData.withNetworkName(revenueData.networkName);
        if (!NFString.IsNullOrEmpty(revenueData.adType)) {
            singularData.withAdType(revenueData.adType);
        }
        if (!NFString.IsNullOrEmpty(revenueData.impressionId)) {
            singularData.withImpressionId(revenueData.impressionId);
        }
        if (!NFString.IsNullOrEmpty(revenueData.adPlacementName)) {
            singularData.withAdPlacementName(revenueData.adPlacementName);
        }
        if(NFDebug.IsDebug()){
            NFDebug.LogD("nf_singular_lib", singularData.GetSingularAdData().toString());
        }
        Singular.adRevenue(singularData.GetSingularAdData());
        singularData.Recycle();
    }

}
