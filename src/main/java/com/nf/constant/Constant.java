/*
 * Gathers shared string keys: action and value keys, ad and retention event names, a data file
 * name, a logcat debug flag name, a push click-action key and remote config keys.
 */
package com.nf.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Constant {
    String Values = "Values";

    String ActionKey = "ActionKey";
    String GameEnd = "GameEnd";
    String Retention = "Retention";
    String IntShow = "IntShow";
    String RvShow = "RvShow";
    String ActionName = "ActionName";
    String AESKey = "AES_KEY_16_CHARS";
    String AutoInt = "AutoInt";
    String FileDataName = "myData";
    String AdsTime = "AdsTime";

    String OnlineOnce = "OnlineOnce";

    String Ecpm = "ecpm";

    String Total_Ads_Revenue = "Total_Ads_Revenue";//广告总收益

    String Debug_Show_Logcat = "debug.nf.show.app.logcat";

    String FCM_click_action = "click_action";

    /**
     * These remote config key values end with the type of value they name, such as _double or
     * _long. FB_APP_UPDATE_INFO has no such suffix.
     */
    String FB_NEW_USER_INT = "new_user_int_double";
    String FB_INT_CD = "int_cd_double";
    String FB_LOCK_SCREEN_TIME = "lock_screen_time_double";
    String FB_APP_UPDATE = "app_update_long";
    String FB_APP_UPDATE_INFO = "app_update_info";

}
