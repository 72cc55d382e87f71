/*
 * Source-only int constants for the states an ad reports: none, ready, shown, closed, failed,
 * retry and clicked.
 */
package com.nf.ad;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AdsStatus {
    int Ad_None = 0;
    //广告准备好了
    int Ad_Ready = 1;
    //广告展示了
    int Ad_Show = 2;
    //广告关闭
    int Ad_Close = 3;
    //广告失败
    int Ad_Failed = 4;
    //广告异常，Widget未初始化，失败之后重新加载
    int Ad_Try = 5;
    //广告点击
    int Ad_Click = 6;
}
