/*
 * Routes the app's analytics calls and notification events to Firebase Analytics through a lazily
 * created singleton registered with the game adapter registry. initAnalytics must run first: it
 * stores the activity and callback, subscribes to the "Firebase_onEvent" notification and creates
 * the analytics instance that the logging paths check, so events sent earlier are dropped.
 * Incoming notifications are dispatched by type to event logging, ad revenue reporting or user
 * properties, and most events funnel through logEventNoRun. Ad revenue is also summed in a
 * persisted setting, and stored consent-dialog results and IAB TCF purpose consents become
 * Firebase events and consent settings.
 */
package com.nf.firebase;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nf.ad.AdInfo;
import com.nf.base.CMPBase;
import com.nf.cinterface.CallBackFireBase;
import com.nf.entry.GameEntry;
import com.nf.event.NFEvent;
import com.nf.notification.NFNotification;
import com.nf.util.AppInfoUtil;
import com.nf.util.NFBundle;
import com.nf.util.NFDebug;
import com.nf.util.NFSetting;
import com.nf.util.NFString;

import java.util.EnumMap;
import java.util.Map;

public class FirebaseManager extends FBRemoteConfig {
    private static FirebaseManager mFirebaseManagerInstance = null;

    /**
     * Creates the instance on the first call and registers it once under "nf_firebase_lib", so
     * later calls return that same registered object.
     */
    public static FirebaseManager getInstance() {
        if (mFirebaseManagerInstance == null) {
            mFirebaseManagerInstance = new FirebaseManager();
            GameEntry.Adapter().AddAdapters("nf_firebase_lib", mFirebaseManagerInstance);
        }
        return mFirebaseManagerInstance;
    }

    public FirebaseManager() {
        LogVersionName("nf_firebase_lib", BuildConfig.class.getName());
    }

    public static void InitAnalytics(Activity activity) {
        // Defaults resource 0 skips remote config setup, and no callback is passed.
        getInstance().initAnalytics(activity, 0, null);
    }

    public static void InitAnalytics(Activity activity, int remoteConfigXmlId, CallBackFireBase callBack) {
        getInstance().initAnalytics(activity, remoteConfigXmlId, callBack);
    }

    /**
     * Stays null until initAnalytics runs; logEventNoRun, SetUserProperty, onPageStart, onLevel
     * and setConsent skip their work while it is null.
     */
    private FirebaseAnalytics mFirebaseAnalytics = null;
    private static final String KEY_FAVORITE_FOOD = "favorite_food";

    protected void initAnalytics(Activity activity, int remoteConfigXmlId, CallBackFireBase callBack) {
        // An activity already stored is kept, so a second call with a different activity does not
        // replace it; Firebase is initialized with the stored one.
        if (this.mActivity == null) {
            this.mActivity = activity;
        }
        NFNotification.Subscribe("Firebase_onEvent", this, "onEvent");
        FirebaseManager.mCallBack = callBack;
        FirebaseApp.initializeApp(this.mActivity);
        // A configured timeout of 0 is replaced by 60.
        mReconnectTimeout = GameEntry.ConfigService().GetOtherInteger("lib_firebase_timeout");
        if (mReconnectTimeout ==0) {
            mReconnectTimeout = 60;
        }
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.mActivity);
        // Channel is set right after the instance is created, so it is in place before any event
        // from this class is logged.
        mFirebaseAnalytics.setUserProperty("Channel", AppInfoUtil.GetChannelId());
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        mFirebaseAnalytics.setUserProperty("allow_personalized_ads", "true"); // 广告个性化展示
        // Remote config is set up only for a nonzero defaults resource.
        if (remoteConfigXmlId != 0) {
            initFirebaseRemoteConfig(remoteConfigXmlId);
        }
        mIsInitFinished = true;
        // analyticsCMP runs last, after mFirebaseAnalytics exists; earlier, its pending
        // consent-dialog events would be dropped by logEventNoRun.
        analyticsCMP();
    }


    public void onPageStart(String item_name) {
        if (mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, item_name);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
        }
    }

    public void onLevel(String level_name) {
        if (mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.LEVEL_NAME, level_name);
            // The level name becomes a default parameter attached to later events rather than an
            // event of its own, so later events carry the newest name.
            mFirebaseAnalytics.setDefaultEventParameters(bundle);
        }
    }

    /**
     * Dispatches on mType: LogEvent_NFBundle expects a name at index 0 and an NFBundle at index 1,
     * which is cloned into a Bundle; LogEvent_AdInfo expects an AdInfo at index 0; UserProperty
     * expects key and value strings at 0 and 1; any other type is read as a name plus a plain
     * Bundle at index 1. A null event is ignored.
     */
    private void onEvent(NFEvent event) {
        if (event != null) {
            if (event.mType.equals("LogEvent_NFBundle")) {
                NFBundle nfBundle = (NFBundle) event.getObject(1);
                OnEvent(event.getString(0), nfBundle.cloneBundle());
            } else if (event.mType.equals("LogEvent_AdInfo")) {
                AnalyticsAdTaiChi((AdInfo) event.getObject(0));
            } else if (event.mType.equals("UserProperty")) {
                SetUserProperty(event.getString(0), event.getString(1));
            } else {
                OnEvent(event.getString(0), (Bundle) event.getObject(1));
            }
        }
    }


    @Override
    public void SetUserProperty(String key, String value) {
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.setUserProperty(key, value);
        }
    }

    @Override
    public void OnEvent(String eventName) {
        logEventNoRun(eventName, null);
    }

    @Override
    public void OnEvent(String eventName, NFBundle params) {
        logEventNoRun(eventName, params.cloneBundle());
    }

    @Override
    public void OnEvent(String eventName, Bundle bundle) {
        logEventNoRun(eventName, bundle);
    }

    public void LogEvent(String eventName, Bundle bundle) {
        logEventNoRun(eventName, bundle);
    }

    /**
     * Common sink for the OnEvent, LogEvent, ad revenue and consent-dialog events: parameters are
     * printed only in debug builds, params may be null, and the event is dropped when
     * initAnalytics has not yet created the analytics instance.
     */
    private void logEventNoRun(String eventName, Bundle params) {
        if (NFDebug.IsDebug()) {
            if (params != null) {
                NFDebug.LogD("nf_firebase_lib", "logEventNoRun 1 " + "eventName=", eventName, "; params=", NFDebug.LogStr(params));
            } else {
                NFDebug.LogD("nf_firebase_lib", "logEventNoRun 2 " + "eventName=", eventName);
            }
        }
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.logEvent(eventName, params);
        }
    }

    //Get local user favorite food from shared preference
    private String getUserFavoriteFood() {
        if (mActivity != null) {
            return PreferenceManager.getDefaultSharedPreferences(mActivity)
                    .getString(KEY_FAVORITE_FOOD, null);
        }
        return null;
    }

    //Set user favorite food as an analytics user property
    private void setUserFavoriteFood(String food) {
        if (mActivity != null) {
            mFirebaseAnalytics.setUserProperty(KEY_FAVORITE_FOOD, food);
        }
    }

    @Override
    public void AnalyticsAdTaiChi(AdInfo info) {
        Bundle bundle = new Bundle();
        double revenue = info.mRevenue;
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, revenue);
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
        bundle.putString("ad_platform", info.mAdPlatform);
        if (NFString.IsNullOrEmpty(info.adSourceName) == false) {
            bundle.putString(FirebaseAnalytics.Param.AD_SOURCE, info.adSourceName);
        }
        if (NFString.IsNullOrEmpty(info.mNetWorkId) == false) {
            bundle.putString("adNetwork", info.mNetWorkId);
        }
        if (NFString.IsNullOrEmpty(info.mFormat) == false) {
            bundle.putString(FirebaseAnalytics.Param.AD_FORMAT, info.mFormat);
        }
        if (NFString.IsNullOrEmpty(info.adUnitId) == false) {
            bundle.putString(FirebaseAnalytics.Param.AD_UNIT_NAME, info.adUnitId);
        }

        // AD_IMPRESSION is skipped when the platform is "admob", while Ad_Impression_Revenue is
        // logged with the same bundle for each impression.
        if (info.mAdPlatform.equals("admob") == false) {
            logEventNoRun(FirebaseAnalytics.Event.AD_IMPRESSION, bundle);
        }
        logEventNoRun("Ad_Impression_Revenue", bundle);

        // When CheckTotalAdsRevenue returns false, revenue accumulates in the persisted
        // TaichiTroasCache until the sum reaches 0.01, then is logged as Total_Ads_Revenue_001 and
        // the cache reset; otherwise the single revenue goes to RBI instead. Example: cache 0.004
        // plus 0.003 gives 0.007, which is stored; a next 0.005 gives 0.012, which is logged and
        // the cache set to 0.
        if (GameEntry.UserMgr().CheckTotalAdsRevenue() == false) {
            // The sum is narrowed to float because the cache is stored as a float, so the logged
            // total carries float precision.
            float total = (float) (NFSetting.GetFloat("TaichiTroasCache") + revenue);
            double adsRevenue = total;
            if (adsRevenue >= 0.01) {
                Bundle totalBundle = new Bundle();
                totalBundle.putDouble(FirebaseAnalytics.Param.VALUE, adsRevenue);
                totalBundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
                logEventNoRun("Total_Ads_Revenue_001", totalBundle);
                NFSetting.SetFloat("TaichiTroasCache", 0.0f);
            } else {
                NFSetting.SetFloat("TaichiTroasCache", total);
            }
        } else {
            //复制一份给RBI
            GameEntry.RBI().SendAdsRevenue("Total_Ads_Revenue", revenue);
        }
    }

    @Override
    public void analyticsCMP() {
        // Runs only when the CMP library adapter is registered; otherwise the stored dialog
        // results stay in settings untouched.
        CMPBase cmpBase = (CMPBase) GameEntry.Adapter().GetBase("nf_google_cmp_lib");
        if (cmpBase != null) {
            String cmp_pop_source = NFSetting.GetString("cmp_pop_source");
            String cmp_pop_status = NFSetting.GetString("cmp_pop_status");
            String cmp_pop_show = NFSetting.GetString("cmp_pop_show");
            // Each stored result is logged once and then cleared to an empty string, so a later
            // call does not log it again; both events share the stored source.
            if (NFString.IsNullOrEmpty(cmp_pop_show) == false) {
                Bundle bundle = new Bundle();
                bundle.putString("result", cmp_pop_show);
                bundle.putString("source", cmp_pop_source);
                logEventNoRun("cmp_pop_show", bundle);
                NFSetting.SetString("cmp_pop_show", "");
            }

            if (NFString.IsNullOrEmpty(cmp_pop_status) == false) {
                Bundle bundle = new Bundle();
                bundle.putString("action", cmp_pop_status);
                bundle.putString("source", cmp_pop_source);
                logEventNoRun("cmp_pop_status", bundle);
                NFSetting.SetString("cmp_pop_status", "");
            }
        }
    }

/*
IAB TCF purpose positions (1-based) used for each consent type:
    "ad_storage" : 1
    "ad_user_data": 1 和 7
    "ad_personalization":  3 和 4
    "analytics_storage": 7, 9 和 10
 */

    @Override
    public void setConsent() {
        // Does nothing before initAnalytics or when no purpose-consent string is stored, so no
        // consent call reaches Firebase in those cases.
        if (mFirebaseAnalytics != null) {
            //IABTCF_PurposeConsents=1110010000
            String purposeConsents = NFSetting.GetDefaultString("IABTCF_PurposeConsents");
            NFDebug.LogD("nf_firebase_lib", "purposeConsents=", purposeConsents);
            if (NFString.IsNullOrEmpty(purposeConsents) == false) {
                boolean adStorage = false;  // ad_storage
                boolean adUserData = false; //ad_user_data
                boolean adPersonalization = false;  //ad_personalization
                boolean analyticsStorage = false;   //analytics_storage

                // Character i holds purpose i+1, so index 0 is purpose 1, index 6 purpose 7,
                // indexes 8 and 9 purposes 9 and 10; each length check guards the highest index
                // read, and a string too short for a type leaves it denied. Example: "1111111111"
                // grants all four, while "1000001000" grants only ad_storage and ad_user_data.
                adStorage = String.valueOf(purposeConsents.charAt(0)).equals("1"); // ad_storage

                if (purposeConsents.length() > 6 && purposeConsents.charAt(0) == '1' && purposeConsents.charAt(6) == '1') {
                    adUserData = true; //ad_user_data
                }

                if (purposeConsents.length() > 3 && purposeConsents.charAt(2) == '1' && purposeConsents.charAt(3) == '1') {
                    adPersonalization = true;  //ad_personalization
                }

                if (purposeConsents.length() > 9 && purposeConsents.charAt(6) == '1' && purposeConsents.charAt(8) == '1' && purposeConsents.charAt(9) == '1') {
                    analyticsStorage = true;   //analytics_storage
                }

                NFDebug.LogD("nf_firebase_lib", "adStorage=", NFDebug.LogStr(adStorage), "，adUserData=", NFDebug.LogStr(adUserData), ",adPersonalization=", NFDebug.LogStr(adPersonalization), ",analyticsStorage=", NFDebug.LogStr(analyticsStorage));

                // All four consent types are always put, each as GRANTED or DENIED, and passed to
                // Firebase in one call.
                Map<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> consentSettings = new EnumMap<>(FirebaseAnalytics.ConsentType.class);

                consentSettings.put(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE,
                        analyticsStorage ? FirebaseAnalytics.ConsentStatus.GRANTED : FirebaseAnalytics.ConsentStatus.DENIED);
                consentSettings.put(FirebaseAnalytics.ConsentType.AD_STORAGE,
                        adStorage ? FirebaseAnalytics.ConsentStatus.GRANTED : FirebaseAnalytics.ConsentStatus.DENIED);
                consentSettings.put(FirebaseAnalytics.ConsentType.AD_USER_DATA,
                        adUserData ? FirebaseAnalytics.ConsentStatus.GRANTED : FirebaseAnalytics.ConsentStatus.DENIED);
                consentSettings.put(FirebaseAnalytics.ConsentType.AD_PERSONALIZATION,
                        adPersonalization ? FirebaseAnalytics.ConsentStatus.GRANTED : FirebaseAnalytics.ConsentStatus.DENIED);
                mFirebaseAnalytics.setConsent(consentSettings);
            }
        }
    }
}
