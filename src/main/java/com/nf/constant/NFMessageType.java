package com.nf.constant;

public @interface NFMessageType {
    /**
     * Codes are grouped by ranges per SDK, such as 1000s, 3000, 4000 and 5000. New codes must not
     * collide with an existing value.
     */
    int Push = 1000;
    int PushTest = 1001;
    int ShowSplash = 1002;

    int CloseSplash = 1003;
    int ShowAd = 1004;
    int ShowSplash_Ad = 1005;
    int Permissions = 1006;
    int ToastMsg = 1007;
    int InitConfig = 1008;

    int TradPlus = 3000;//Tradplus

    //Facebook
    int Facebook = 4000;


    //Firebase
    int Firebase = 5000;

    int HippoAnalytics = 6000;
    /**
     * BytePlusInt is 6300, which is out of order with the Google 6100–6600 block that follows.
     */
    int BytePlusInt = 6300;
    //Google
    int GooglePlayCore = 6100;
    int GooglePlayGames = 6200;
    int GooglePay2 = 6600;
    int GooglePay = 6601;
    int GooglePay_Try = 6602;
    int GooglePay_BanSplashRe = 6603;

    int OneSignal = 2000;

    int FMCPush = 6400;
    int FMCPushHandlePush = 6401;

    int DragFloatButton = 6500;

    //Google Play Games
    int RC_SIGN_IN = 9001;
    int RC_ACHIEVEMENT_UI = 9002;
    int RC_LEADERBOARD_UI = 9004;
    int RC_ALL_LEADERBOARD_UI = 9005;

    //Ad Common
    int AdDefault = 190000; //default

    int Ad_Banner_Top = 190001;
    int Ad_Banner_Bottom = 190002;//Ad Banner position
    int Ad_Interstitial = 190003; // Ad Interstitial
    int Ad_Reward = 190004; // Ad Reward
    int Ad_Native = 190005; // Ad Native Screen
    int Ad_Reward_Int = 190012; // Ad Reward if not reward to Ad Interstitial
    int Ad_Native_Int = 190013; // Ad Native if not Native to Ad Interstitial
    int Ad_Splash = 190014;

    int Ad_Banner_Native_Bottom = 190008; // Ad Native Banner bottom
    int Ad_Banner_Native_Top = 190009; // Ad Native Banner top

    int AdInit = 191000;
    int AdLoad = 192000;
    int AdStatus = 193000;
    int AdCheckStatus = 194000;
    int AdCheckCloseTip = 195000;
    int AdEnd = 200000;


    //Data
    int InitData = 8000;
    int IntStatistic = 8001;

    //Init Sdk
    int InitSdk = 999;
    int InitAdSdk = 8002;
    int InitMainToAdBaseSdk = 8003;

}
