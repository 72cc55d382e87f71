package com.nf.ad;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Ad type ids. AdManager relies on these ranges: 100–104 cross-promo, 201–203 interactive, 301–399
 * H5 games.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AdsType {
    int AT_Banner_Top = 1;           //顶部banner
    int AT_Banner_Bottom = 2;        //底部banner
    int AT_Interstitial = 3;         //全屏插屏
    int AT_RewardVideo = 4;          //奖励视频
    int AT_Native = 5;               //原生
    int AT_FullScreenVideo = 6;      //全屏视频
    int AT_Splash = 7;               //开屏广告
    int AT_Banner_Native = 8;        //原生样式的banner
    int AT_Banner_Native_Top = 9;    //原生样式的banner顶部
    int AT_Interactive = 11;         //互动广告
    int AT_Int_RewardVideo = 12;     //插屏 奖励视频
    int AT_Native_Int = 13;          //插屏 原生
    int AT_IntGraphic = 14;          //插屏 图文广告
    int StarFavorSplash = 15;        //开屏广告
    //交叉广告
    int Cross_Card = 100;               //卡片
    int Cross_Folder = 101;             //文件夹
    int Cross_Icon = 102;               //图标 固定位置依次增加
    int Cross_Icons = 103;              //图标 自己设置
    int Cross_Float = 104;              //浮窗
    //互动广告
    int IA_Icon = 201;          //图标
    int IA_Interactive = 202;   //互动
    int IA_Wall = 203;          //墙

    //H5游戏
    int H5GameIcon = 301;
    /**
     * Upper bound of the H5 range. AdManager treats every value from 301 up to and including this
     * one as an H5 game.
     */
    int H5GameLast = 399;
}
