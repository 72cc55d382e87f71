/*
 * Collects string keys as compile-time constants in an annotation type, whose fields are
 * implicitly public, static and final. Most values carry a "lib_" prefix; the others are bare
 * words or short names such as "title" and "url".
 */
package com.nf.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention keeps the annotation type out of class files. The constants still work because
 * callers compile the literal values in, so a changed value only reaches code that is recompiled.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ParamName {
    String ApplovinSdkKeyHere = "lib_applovin_sdk_key_here";
    String HpId = "lib_hp_id";
    String HpChannel = "lib_hp_channel";
    String HpAdjustToken = "lib_hp_adjust_token";
    String AppToken = "lib_app_token";
    String Banner = "lib_b_unit_Id";
    String BannerTop = "lib_b_top_unit_Id";
    String BannerNativeTop = "lib_nb_top_unit_Id";
    String RewardVideo = "lib_rv_unit_Id";
    String RewardVideoInt = "lib_int_rv_unit_Id";
    String Interstitial = "lib_int_unit_Id";
    String Float = "lib_float_unit_Id";
    String Native = "lib_native_unit_Id";
    String NativeInt = "lib_native_int_unit_Id";
    String Splash = "lib_splash_unit_Id";
    String AppId = "lib_app_id";
    String ChannelId = "lib_channel_id";
    String TalkingDataAppId = "lib_talk_data_app_id";
    String SingularKey = "lib_singular_key";
    String SingularSecret = "lib_singular_secret";
    String SingularOAID = "lib_singular_OAID";
    String TTAppId = "lib_tt_app_id";
    String VerveAppToken = "lib_verve_app_token";
    String AdjustAppToken = "lib_adjust_app_token";
    String SnowballAppId = "lib_snowball_app_id";
    String AmazonId = "lib_amazon_id";
    String AmazonBanner = "lib_amazon_b_unit_Id";
    String AmazonBannerTop = "lib_amazon_b_top_unit_Id";
    String AmazonInt = "lib_amazon_int_unit_Id";
    String AmazonRv = "lib_amazon_rv_unit_Id";
    String GAResourceCurrencies = "lib_ga_resource_currencies";
    String GAResourceItemTypes = "lib_ga_resource_item_types";
    String GameAnalyticsKey = "lib_ga_key";
    String GameAnalyticsSecret = "lib_ga_secret";
    String BuglyId = "lib_bugly_id";
    String BannerNative = "lib_nb_unit_Id";
    /**
     * Unlike the keys above, these three values lack the "lib_" prefix, and Pay_Type and Pay_Value
     * hold only the short words "Type" and "Value".
     */
    String Pay = "Pay";
    String Pay_Type = "Type";
    String Pay_Value = "Value";

    /**
     * From Admob through Mint, each value equals its field name.
     */
    String Admob = "Admob";
    String Max = "Max";
    String TradPlus = "TradPlus";
    String IronSource = "IronSource";
    String Transsion = "Transsion";
    String XuanHu = "XuanHu";
    String Mint = "Mint";
    String ShuShuAppId = "lib_shushu_appid";
    String ShuShuServer = "lib_shushu_server";
    String ShuShuCountryConfig = "lib_shushu_country_config";
    String InMobiId = "lib_inmobi_id";

    String AdmobAppId = "lib_admob_app_id";
    String FirebaseTimeout = "lib_firebase_timeout";

    String InterstitialGraphic = "lib_int_graphic_unit_Id";

    String AppsFlyerKey = "lib_appsflyer_key";

    String MiGlobalGameSecretKey = "lib_mi_global_game_secret_key";
    String OneSignalAppId = "lib_one_signal_app_id";
    String ShowGDPR = "lib_GDPR";
    String PrivacyPolicy = "lib_privacy_policy";
    String SubscribeUrl = "lib_subscribe_url";
    String StarFavorSplashUrl = "lib_starfavor_splash_url";

    String AdScene = "AdScene";

    /**
     * The upgrade keys are bare words without the "lib_" prefix; for example, AppUpgradeUrl is
     * just "url".
     */
    String AppUpgradeTitle = "title";
    String AppUpgradeContent = "content";
    String AppUpgradeForceUpdate = "forceUpdate";
    String AppUpgradeSureBtnTitle = "sureBtnTitle";
    String AppUpgradeCancelTitle = "cancelTitle";
    String AppUpgradeUrl = "url";

    String RemoteConfigs = "RemoteConfigs";

    String MiniH5Url = "lib_slots_h5_url";
    String MiniH5ConfigType = "lib_slots_config_type";
    String MiniH5ConfigTagret = "lib_slots_config_target";
    String MiniH5ConfigMax = "lib_slots_config_max";
    
    /**
     * These values equal their field names, as do AdScene, RemoteConfigs, Stage, Other,
     * Show_auto_start, Adjust and Flat.
     */
    String RoundCount = "RoundCount";
    String GameCount = "GameCount";

    // 归因打点
    String Cid = "lib_flat_cid";
    String Bundle = "lib_flat_bundle";
    String Stage = "Stage";

    // 归因
    String Other = "Other";

    // 是否显示自启动界面
    String Show_auto_start = "Show_auto_start";

    /**
     * The UData keys follow the "lib_" scheme, with lowercase words joined by underscores.
     */
    String UDataAppId = "lib_udata_app_id";
    String UDataAppSecret = "lib_udata_app_secret";
    String UDataLogServerUrl = "lib_udata_log_server_url";

    // 回骨名字
    String Adjust = "Adjust";
    String Flat = "Flat";
}
