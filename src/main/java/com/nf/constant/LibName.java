/*
 * Maps each integrated module to the library name string the SDK uses for it. The modules cover
 * analytics, ads, payments, push, login, sharing and platform-specific SDKs. Most values follow
 * the pattern nf_<module>_lib, and lookups compare these exact strings.
 */
package com.nf.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

//Library names
@Retention(RetentionPolicy.SOURCE)
public @interface LibName {
    /**
     * The core library names. The _pool and _bi variants are separate entries with their own
     * values.
     */
    String CommonLib = "nf_common_lib";
    String CommonLib_Pool = "nf_common_lib_pool";
    String CommonLibBI = "nf_common_lib_bi";
    String CommonPushLib = "nf_common_push_lib";
    String HighlyPushLib = "nf_common_push_highly_lib";
    String CommonLibNotification = "nf_common_lib_notification";
    String TpLib = "nf_tp_lib";
    String Firebase = "nf_firebase_lib";
    String Facebook = "nf_facebook_lib";
    /**
     * GooglePay2 holds "nf_google_pay_lib", while GooglePay further down holds
     * "nf_google_play_lib". The two values differ by one word and name different libraries.
     */
    String GooglePay2 = "nf_google_pay_lib";
    String GooglePlayCore = "nf_google_play_core_lib";
    String GoogleGames = "nf_google_play_games_lib";
    String AdjustLib = "nf_adjust_lib";
    String KochavaTrackerLib = "nf_kochava_tracker_lib";
    String AdLib = "nf_ad_lib";
    String MaxAmazonLib = "nf_max_amazon_lib";
    String AmazonAppStoreLib = "nf_amazon_appstrore_lib";
    String UDataLib = "nf_udata_analytics_lib";
    String FlatAdsAdapterLib = "nf_flat_ads_adapter_lib";
    String FlatAdsLib = "nf_flat_ads_lib";
    String AdmobLib = "nf_admob_lib";
    String IronsourceLib = "nf_ironsource_lib";
    String MaxLib = "nf_max_lib";
    String OaidLib = "nf_oaid_lib";
    String OnesignalLib = "nf_onesignal_lib";
    String GooglePay = "nf_google_play_lib";
    /**
     * Shares its value with HWCore further down, so both constants resolve to the same library
     * name.
     */
    String HuaweiCoreLib = "nf_huawei_core_lib";
    String HuaWeiAdLib = "nf_huawei_ad_lib";
    String HuaweiDrmLib = "nf_huawei_drm_lib";
    String AppsflyerLib = "nf_appsflyer_lib";

    String ShumengLib = "nf_shumeng_lib";
    String HPAnalyticsLib = "nf_hippo_analytics_lib";
    String CommonUnityLib = "nf_common_unity_lib";
    String NFLocation = "nf_location_lib";
    String MiH5Lib = "nf_mi_h5_game_lib";

    String GooglePlayInstallReferrerLib = "nf_google_play_installReferrer_lib";
    String EmoSDK = "nf_emoSDK_lib";
    String EmoAdLib = "nf_emo_ad_lib";
    String EmoCommonLib = "nf_emo_common_lib";
    String EmoAnalyticsLib = "nf_emo_analytics_lib";
    String EmoEarn2Lib = "nf_emo_earn2_lib";
    String EmoSlotsLib = "nf_emo_slots_lib";
    String EmoTopBusinessLib = "nf_emo_top_business_lib";
    String EmoTopOfferLib = "nf_emo_top_offer_lib";
    String CMPLib = "nf_google_cmp_lib";

    /**
     * A separate entry from AppsflyerLib, with its own _2 value.
     */
    String Appsflyer2Lib = "nf_appsflyer_2_lib";
    String MediationLib = "nf_mediation_lib";
    String XuanhuLib = "nf_xuanhu_lib";
    String XuanhuMediationLib = "nf_xuanhu_mediation_lib";
    String GameAnalyticsLib = "nf_game_analytics_lib";
    String GoogleAnalyticsLib = "nf_google_analytics_lib";
    /**
     * The value is "nf_mint_lib", which does not echo the field name.
     */
    String MiAdLib = "nf_mint_lib";
    String IflyLib = "nf_ifly_lib";
    String TikTok = "nf_tik_tok_lib";
    String OkspinLib = "nf_okspin_lib";
    String ShuShuLib = "nf_shushu_lib";
    String SingularLib = "nf_singular_lib";
    String OhayooLib = "nf_ohayoo_lib";
    String BuglyLib = "nf_bugly_lib";
    String OhayooLoginPayLib = "nf_ohayoo_login_pay_lib";
    String TranssionSnowballLib = "nf_transsion_snowball_lib";

    String FacebookLogin = "nf_facebook_login_lib";
    String FacebookShare = "nf_facebook_share_lib";
    String FCM = "nf_fcm_lib";
    /**
     * LocalNotification, OkSpinAd and HippoAnalytics break the nf_..._lib pattern and use bare
     * names as their values.
     */
    String LocalNotification = "LocalNotification";
    String FBCloudMessaging = "nf_firebase_cloud_messaging_lib";
    String OkspinAdLib = "nf_okspin_ad_lib";
    String OkSpinAd = "OkSpinAd";
    String FBCrashlytics = "nf_firebase_crashlytics_lib";
    String FBPerformance = "nf_firebase_performance_lib";
    String TransLib = "nf_transsion_lib";
    String TranssionPayLib = "nf_transsion_pay_lib";
    String TranssionAnalyticsLib = "nf_transsion_analytics_lib";
    String HippoMutualPushLib = "nf_hippo_mutual_push_lib";
    String HippoAnalytics = "HippoAnalytics";
    /**
     * Repeats HuaweiCoreLib's value.
     */
    String HWCore = "nf_huawei_core_lib";
    String BytePlus = "nf_byteplus_lib";
    String MiGlobalLib = "nf_mi_global_game_sdk_lib";
    String StarFavorSplashAdLib = "nf_star_favor_splash";
}
