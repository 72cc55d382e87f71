/*
 * Holds two string keys as compile-time constants inside a source-retention annotation type.
 */
package com.nf.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SettingKey{
    String FCM_click_action = "click_action";
    String Setting_Vip = "Setting_Vip";
}
