/*
 * Collects string constants for analytics event names and parameter keys. They are grouped as SDK
 * and login milestones, counters with their index keys, ad flow and ad SDK callback events, market
 * and review launches, push and mini events, and the shared nf_ parameter keys. The annotation has
 * source retention, so it leaves nothing at run time. Its fields are implicitly public static
 * final constants that callers reference directly.
 */
package com.nf.analytics;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Analytics {
    String v_sdk_init = "sdk_init";
    String v_sdk_init_success = "sdk_init_success";
    String first_open_time = "first_open_time";
    String v_login_success = "login_success";
    String v_board_success = "board_success";
    String v_board_fail = "board_fail";
    String v_submit_success = "submit_success";
    String v_submit_fail = "submit_fail";


    /**
     * These keys come in pairs: each counter name has a companion key ending in _idx.
     */
    String lifetime_ads_24hours = "lifetime_ads_24hours";
    String ads_time_24hours = "ads_time_24hours";
    String lifetime_ads_24hours_idx = "lifetime_ads_24hours_idx";
    String ads_time_24hours_idx = "ads_time_24hours_idx";
    String purchase_success_times_idx = "purchase_success_times_idx";

    String online_24hours = "online_24hours";
    String online_24hours_idx = "online_24hours_idx";

    String online_24hours_once = "online_24hours_once";
    String online_24hours_once_idx = "online_24hours_once_idx";
    String online_all_time = "online_all_time";
    String online_all_time_idx = "online_all_time_idx";

    String running_days = "running_days";
    String running_day_idx = "running_day_idx";

    /**
     * Parameter keys attached to events. AdPlatform is ad_platform while Platform is nf_platform,
     * and nf_platform is the key NFAnalytics writes the platform under.
     */
    String AdPlatform = "ad_platform";/*广告平台，如:AdMob、MAX、IronSource...等*/
    String Platform = "nf_platform";
    String Source = "nf_source";
    String e_flat_lib = "nf_flat_lib";
    String e_max_lib = "nf_max_lib";
    String e_google_games_lib = "nf_google_games_lib";
    String e_is_lib = "nf_is_lib";
    String e_trans_lib = "";
    String ErrorMsg = "nf_error_msg";
    /**
     * Event names for the ad flow as the app reports it. The ad_sdk_ group below names the
     * callbacks from the ad SDK.
     */
    String v_ad_load = "ad_load";
    String v_ad_show_ready = "ad_show_ready";/*广告三方已经加载好了*/
    String v_ad_show = "ad_show";/*广告三方点击了显示*/
    String v_ad_close = "ad_close";
    String v_ad_check = "ad_check";

    @Deprecated
    String v_ad_request = "ad_request";

    //广告加载
    String v_ad_sdk_load_success = "ad_sdk_load_success";
    String v_ad_sdk_load_fail = "ad_sdk_load_fail";
    //广告展示
    String v_ad_sdk_impression = "ad_sdk_impression";
    String v_ad_sdk_imp_fail = "ad_sdk_imp_fail";
    //广告收益
    String v_ad_sdk_revenue = "ad_sdk_revenue";
    //发放奖励
    String v_ad_sdk_reward = "ad_sdk_reward";
    //视频播放结束
    String v_ad_sdk_video_end = "ad_sdk_video_end";
    //广告点击
    String v_ad_sdk_clicked = "ad_sdk_clicked";
    //广告关闭
    String v_ad_sdk_close = "ad_sdk_close";
    //启动应用市场-成功
    String launch_market_success = "launch_market_success";
    //启动应用市场-失败
    String launch_market_fail = "launch_market_fail";
    //启动游戏评价-成功
    String launch_review_success = "launch_review_success";
    //启动游戏评价-失败
    String launch_review_fail = "launch_review_fail";


    /**
     * Reward, interstitial and level counters, each paired with an _idx key, kept for all time,
     * for the natural day and for the last 24 hours.
     */
    String rv_total_count = "rv_total_count";
    String rv_show_all_time_idx = "rv_show_all_time_idx";
    String rv_natural_day_count = "rv_natural_day_count";
    String rv_natural_day_idx = "rv_natural_day_idx";
    String rv_show_in24hours_count = "rv_show_in24hours_count";
    String rv_show_in24hours_idx = "rv_show_in24hours_idx";
    String int_total_count = "int_total_count";
    String int_show_all_time_idx = "int_show_all_time_idx";
    String int_natural_day_count = "int_natural_day_count";
    String int_natural_day_idx = "int_natural_day_idx";
    String int_show_in24hours_count = "int_show_in24hours_count";
    String int_show_in24hours_idx = "int_show_in24hours_idx";
    String total_level_idx = "total_level_idx";
    String total_level_count = "total_level_count";
    String natural_day_level_idx = "natural_day_level_idx";
    String natural_day_level_count = "";
    String new_level_idx = "new_level_idx";
    String new_level_count = "new_level_count";


    String first_init_max_inmobi = "first_init_max_inmobi";
    String first_init_tp_inmobi = "first_init_tp_inmobi";

    String push_front = "push_front";/*推送前台*/
    String push_message_onhome = "push_message_onhome";/*切后台*/
    String push_clicked = "push_clicked";

    String mini_loaded = "mini_loaded";
    String mini_show = "mini_show";
    String mini_close = "mini_close";
    String mini_error = "mini_error";
    String mini_custom = "mini_custom";


    /**
     * d_name, d_type, d_value, d_error and Value match the keys nf_name, nf_type, nf_value,
     * nf_error and value that NFAnalytics writes. Some of those places spell the key as a literal,
     * so changing a constant here does not change them.
     */
    String Time = "nf_time";
    String d_type = "nf_type";
    String d_name = "nf_name";
    String d_value = "nf_value";
    String d_error = "nf_error";
    String d_step = "nf_step";
    String Value = "value";
}
