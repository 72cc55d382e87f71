package com.nf.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface NFChannelId {

    /**
     * Numeric IDs that pair with the BI_HP and BI_MI channel strings.
     */
    int BI_HP = 0;//汇编渠道号 为0 HP渠道
    int BI_MI = 1;//汇编渠道号 为1 小米渠道
}
