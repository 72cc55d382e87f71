/*
 * Bridges a host Activity's lifecycle to the plug-in adapters reached through GameEntry and runs a
 * splash overlay and splash or interstitial ads shown when the app comes back to the foreground.
 * OnCreate must run first: it stores the Activity and callbacks, sets up contexts and adapters,
 * and queues staggered start-up tasks on a main-thread Handler. That Handler routes each message
 * id either to a local splash action, to a named adapter, or to the host callback and the ad
 * adapter. RenderView must run before any splash call, because every splash method is a no-op
 * while the overlay ImageView is null. Splash state lives in a few fields shared by the splash
 * methods, EnterBackground and StartActivityUrl.
 */
package com.nf.service;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.alibaba.fastjson.JSONObject;
import com.nf.ad.AdBase;
import com.nf.ad.AdParam;
import com.nf.ad.AdsType;
import com.nf.adapter.BaseAdapter;
import com.nf.adapter.VersionAdapter;
import com.nf.analytics.FBBase;
import com.nf.cinterface.CBMessage;
import com.nf.cinterface.CallBackAlert;
import com.nf.cinterface.CallBackObj;
import com.nf.common.lib.R;
import com.nf.constant.ActivityStatus;
import com.nf.constant.NFMessageType;
import com.nf.entry.GameEntry;
import com.nf.notification.NFNotification;
import com.nf.pay.PayBase;
import com.nf.permission.PermissionType;
import com.nf.permission.PermissionUtils;
import com.nf.share.ShareUtil;
import com.nf.util.AppInfoUtil;
import com.nf.util.NFDebug;
import com.nf.util.NFSetting;
import com.nf.util.NFString;
import com.nf.util.SystemPropertiesUtil;
import com.nf.view.PrivacyDialog2;
import com.nf.view.alertWindow.NFAlertWindow;

import java.util.Map;

public class ActivityService extends VersionAdapter {
    private ImageView mImageView = null;
    View mLoadingLayout;
    /**
     * Layout resource for the splash image; 0 means none, and RenderView then leaves the image
     * unset.
     */
    protected int mSplashResId;
    /**
     * True once mSplashResId has been applied to mImageView, so showSplash loads the image only
     * once per resource id.
     */
    boolean isSetSplash;
    /**
     * Gate for all splash showing; while false, neither showSplash(int, long) nor EnterBackground
     * shows a splash.
     */
    boolean mShowSplash = true;
    /**
     * Set while an external URL is being opened, so that leaving for the browser and coming back
     * does not trigger a splash ad.
     */
    boolean mOnStartActivityUrl = false;
    Activity mActivity;
    /**
     * True only when the interstitial place id resource is non-empty; showSplash(int, long) shows
     * nothing while it is false.
     */
    boolean lib_ad_int_open = false;
    public boolean ad_auto_config_list = false, lib_open_show_loading = false;
    private CBMessage mHandleMessage;
    private CallBackObj mResumeCallBack;
    PrivacyDialog2 mPrivacyDialog2;
    private int mActivityStatus = ActivityStatus.Resume;
    private boolean mIsNotEnterBackground = false;

    /**
     * 1 : onResume
     * 2 : onPause
     * 3 : onStop
     *
     * @return status
     */
    public int ActivityStatus() {
        return mActivityStatus;
    }

    public Activity GetActivity() {
        return mActivity;
    }

    /**
     * The callbacks are kept for the whole session: handleMessage falls through to handleMessage
     * for unknown ids, and resumeCallBack is called from EnterBackground.
     */
    public void OnCreate(Activity activity, CBMessage handleMessage, CallBackObj resumeCallBack) {
        mActivity = activity;
        mHandleMessage = handleMessage;
        mResumeCallBack = resumeCallBack;
        // Debug logging can only be switched on here, never off, so a flag set earlier stays set.
        if (!NFDebug.IsDebug()) {
            NFDebug.SetDebug(AppInfoUtil.GetResBool(R.bool.lib_debug));
        }
        // Both contexts must be set before the adapters are initialised, since the resource and
        // setting helpers used by the later steps read through them.
        NFSetting.SetContext(mActivity.getApplication());
        AppInfoUtil.SetContext(mActivity.getApplication());
        GameEntry.Adapter().init(mActivity);
        GameEntry.RBI().Init();
        if (!GameEntry.Adapter().CheckNFLocation()) {
            OnCompliance();
        }
        // The start-up tasks are staggered: Push at 1000 ms, InitConfig at 1500, HippoAnalytics at
        // 2000, BytePlusInt at 2500 and GooglePlayCore at 3000. Each one runs later on the main
        // looper through myHandler.
        sendEmptyMessageDelayed(NFMessageType.Push, 1000);
        sendEmptyMessageDelayed(NFMessageType.InitConfig, 1500);
        sendEmptyMessageDelayed(NFMessageType.HippoAnalytics, 2000);
        sendEmptyMessageDelayed(NFMessageType.GooglePlayCore, 3000);
        sendEmptyMessageDelayed(NFMessageType.BytePlusInt, 2500);
        if (!NFString.IsNullOrEmpty2(AppInfoUtil.GetResStr(R.string.lib_ad_int_place_id))) {
            lib_ad_int_open = true;
        }
        Bundle extras = mActivity.getIntent().getExtras();
        // A "google.message_id" extra means the Activity was launched from a push message; the FCM
        // adapter handles it after 1000 ms.
        if (extras != null && extras.containsKey("google.message_id")) {
            sendEmptyMessageDelayed(NFMessageType.FMCPushHandlePush, 1000);
        }
        ad_auto_config_list = AppInfoUtil.GetResBool(R.bool.lib_ad_auto_config_list);
        lib_open_show_loading = AppInfoUtil.GetResBool(R.bool.lib_open_show_loading);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new NFLifecycleObserver());
        handleIntent(mActivity.getIntent(), 1);
    }

    /**
     * Logging follows the "debug.nf.show.app.logcat" system property. Unlike OnCreate, this can
     * switch debug logging off. When logging is on, the library version name is also logged.
     */
    public void OnCompliance() {
        if (SystemPropertiesUtil.DebugLogcat("debug.nf.show.app.logcat")) {
            NFDebug.SetDebug(true);
            LogVersionName("nf_common_lib", "com.nf.common.lib.BuildConfig");
        } else {
            NFDebug.SetDebug(false);
        }
    }

    /**
     * Adds the full-screen overlay layout on top of the existing content and looks up its splash
     * ImageView. Any failure is only logged and leaves mImageView null, which turns every later
     * splash call into a no-op.
     */
    public void RenderView() {
        try {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            View view = LayoutInflater.from(mActivity).inflate(R.layout.nf_main_activity, null);
            if (view != null) {
                mActivity.addContentView(view, layoutParams);
                mImageView = mActivity.findViewById(R.id.imageView);
                if (mImageView != null) {
                    mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                if (mSplashResId != 0 && mImageView != null) {
                    isSetSplash = true;
                    mImageView.setImageResource(mSplashResId);
                }
            }
        } catch (Exception e) {
            NFDebug.LogE("nf_common_lib", e);
        }
        // The image starts hidden even when a splash resource was set, so it only appears through
        // SetSplashVisible(true).
        if (mImageView != null) {
            mImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Bound to the main looper, so every handled message, delayed or not, runs on the UI thread
     * where views may be touched.
     */
    protected Handler myHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NFMessageType.ShowSplash:
                    SetSplashVisible(true);
                    break;
                case NFMessageType.CloseSplash:
                    SetSplashVisible(false);
                    break;
                case NFMessageType.ShowAd:
                    // msg.obj is the AdParam built in showSplash(int, long). It is recycled here
                    // after use, so it must not be reused after being sent.
                    AdParam adParam = (AdParam) msg.obj;
                    if (adParam.mType == AdsType.StarFavorSplash) {
                        NFNotification.PushData("StarFavorSplash", "ShowAd", null);
                    } else if (!GameEntry.AdManager().ShowConfigAd(adParam)) {
                        CloseSplash(500);
                    }
                    adParam.Recycle();
                    break;
                case NFMessageType.Push:
                    GameEntry.Adapter().initPush();
                    break;
                case NFMessageType.HippoAnalytics:
                    GameEntry.Adapter().initHippoAnalytics();
                    break;
                case NFMessageType.GooglePlayCore:
                    GameEntry.Adapter().initGooglePlayCoreManager();
                    break;
                case NFMessageType.GooglePlayGames:
                    GameEntry.Adapter().initGooglePlayGames();
                    break;
                case NFMessageType.InitConfig:
                    GameEntry.ConfigService().findConfigErrorLog();
                    break;
                case NFMessageType.FMCPushHandlePush: {
                    BaseAdapter baseAdapter = GameEntry.Adapter().GetBase("nf_fcm_lib");
                    if (baseAdapter != null) {
                        baseAdapter.handlePushData(true);
                    }
                }
                break;
                case NFMessageType.BytePlusInt:
                    GameEntry.Adapter().initBytePlus();
                    break;
                case NFMessageType.GooglePay_Try:
                case NFMessageType.GooglePay_BanSplashRe: {
                    PayBase payBase = GameEntry.Adapter().GetPayBase();
                    if (payBase != null) {
                        payBase.myHandleMessage(msg);
                    }
                }
                break;
                // Unknown ids always reach the host callback. Ids in the half-open range AdDefault
                // to AdEnd, and InitMainToAdBaseSdk, also go to the ad adapter, so such a message
                // is handled twice.
                default:
                    if (mHandleMessage != null) {
                        mHandleMessage.onCallBack(msg);
                    }
                    if (msg.what >= NFMessageType.AdDefault && msg.what < NFMessageType.AdEnd || msg.what == NFMessageType.InitMainToAdBaseSdk) {
                        AdBase adBase = GameEntry.Adapter().GetAdBase("nf_ad_lib");
                        if (adBase != null) {
                            adBase.myHandleMessage(msg);
                        }
                    }
                    break;
            }
        }
    };

    public void sendEmptyMessageDelayed(int msgId, long delayMillis) {
        if (myHandler != null) {
            myHandler.sendEmptyMessageDelayed(msgId, delayMillis);
        }
    }

    public void sendMessageDelayed(Message message, long delayMillis) {
        if (myHandler != null) {
            myHandler.sendMessageDelayed(message, delayMillis);
        }
    }

    /**
     * Message.obtain takes a message from the platform pool; the Looper returns it to the pool
     * after dispatch.
     */
    public void SendMessageDelayed(int what, Object object, long delayMillis) {
        Message message = Message.obtain();
        message.what = what;
        message.obj = object;
        sendMessageDelayed(message, delayMillis);
    }

    public void removeMessages(int msgId) {
        if (myHandler != null) {
            myHandler.removeMessages(msgId);
        }
    }

    /**
     * Unlike OnResume and OnPause, this has no try block, so one adapter that throws stops the
     * loop and the exception reaches the caller.
     */
    public void onStart() {
        for (Map.Entry<String, BaseAdapter> entry : GameEntry.Adapter().getBaseAdapters().entrySet()) {
            NFDebug.LogD("nf_common_lib", "app onStart ", entry.getKey());
            entry.getValue().onStart();
        }
    }

    public void OnResume() {
        mActivityStatus = ActivityStatus.Resume;
        GameEntry.RBI().onResume();
        // One try wraps the whole loop, so an exception logs the error and skips every adapter
        // after the one that threw.
        try {
            for (Map.Entry<String, BaseAdapter> entry : GameEntry.Adapter().getBaseAdapters().entrySet()) {
                NFDebug.LogD("nf_common_lib", "app OnResume ", entry.getKey());
                entry.getValue().onResume();
            }
        } catch (Exception e) {
            NFDebug.LogE("nf_common_lib", new Exception("Activity onResume " + e.getMessage()));
        }
        // Clearing the flag here limits the browser exemption in EnterBackground to a single trip
        // out and back.
        if (mOnStartActivityUrl) {
            mOnStartActivityUrl = false;
            return;
        }
    }

    public void OnPause() {
        mActivityStatus = ActivityStatus.Pause;
        GameEntry.RBI().onPause();
        try {
            for (Map.Entry<String, BaseAdapter> entry : GameEntry.Adapter().getBaseAdapters().entrySet()) {
                NFDebug.LogD("nf_common_lib", "app OnPause ", entry.getKey());
                entry.getValue().onPause();
            }
        } catch (Exception e) {
            NFDebug.LogE("nf_common_lib", new Exception("Activity OnPause " + e.getMessage()));
        }
    }

    /**
     * No try block here either: an adapter that throws ends the loop and the exception propagates.
     */
    public void OnStop() {
        mActivityStatus = ActivityStatus.Stop;
        for (Map.Entry<String, BaseAdapter> entry : GameEntry.Adapter().getBaseAdapters().entrySet()) {
            NFDebug.LogD("nf_common_lib", "app OnStop ", entry.getKey());
            entry.getValue().onStop();
        }
    }

    public void OnAttachedToWindow() {
        try {
            if (mActivity.getWindow() != null) {
                mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        } catch (Exception e) {
            NFDebug.LogE("nf_common_lib", e);
        }
    }

    /**
     * The FCM adapter sees the new intent before it is logged through handleIntent.
     */
    public void OnNewIntent(Intent intent) {
        BaseAdapter baseAdapter = GameEntry.Adapter().GetBase("nf_fcm_lib");
        if (baseAdapter != null) {
            baseAdapter.onNewIntent(intent);
        }
        handleIntent(intent, 1);
    }

    public void OnActivityResult(int requestCode, int resultCode, Intent data) {
        NFDebug.LogD("nf_common_lib", "OnActivityResult requestCode:", NFDebug.LogStr(requestCode), ";resultCode:", NFDebug.LogStr(resultCode));
        // Only the update request code goes to the Play Core adapter, while every result, whatever
        // its code, is passed to the Play Games adapter.
        if (requestCode == PermissionType.UPDATE_REQUEST_CODE) {
            BaseAdapter baseAdapter = GameEntry.Adapter().GetBase("nf_google_play_core_lib");
            if (baseAdapter != null) {
                baseAdapter.onActivityResult(requestCode, resultCode, data);
            }
        }
        BaseAdapter baseAdapter = GameEntry.Adapter().GetBase("nf_google_play_games_lib");
        if (baseAdapter != null) {
            baseAdapter.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void OnDestroy() {
        try {
            NFDebug.LogD("app onDestroy");
            try {
                for (Map.Entry<String, BaseAdapter> entry : GameEntry.Adapter().getBaseAdapters().entrySet()) {
                    NFDebug.LogD("nf_common_lib", "app onDestroy ", entry.getKey());
                    entry.getValue().onDestroy();
                }
            } catch (Exception e) {
                NFDebug.LogE("nf_common_lib", new Exception("Activity onDestroy " + e.getMessage()));
            }
            // The adapter collection is emptied only after every adapter's onDestroy has been
            // called, whether or not one of them threw.
            GameEntry.Adapter().getBaseAdapters().clear();
            NFNotification.PushData("Firebase_Data_Log", "LogNormal", "ActivityService OnDestroy");
        } catch (Exception e) {
            NFDebug.LogE("nf_common_lib", e);
        }
    }

    /**
     * Clearing isSetSplash makes the next showSplash load the new resource instead of keeping the
     * old image.
     */
    public void setSplashResId(int splashResId) {
        isSetSplash = false;
        mSplashResId = splashResId;
    }

    /**
     * The ad kind is chosen as follows. If the user has splash opening enabled and the star favor
     * adapter exists, StarFavorSplash is used with the splash place id. Otherwise, when the
     * splash-ad resource flag is off, an interstitial with the interstitial place id is used. In
     * every other case AT_Splash is used. The image shows at once and the ad request follows 800
     * ms later.
     */
    public void showSplash(int adType, long lastOutTime) {
        if (!mShowSplash) {
            return;
        }
        if (lib_ad_int_open && (isShowSplashAd(lastOutTime))) {
            String placeId = AppInfoUtil.GetResStr(R.string.lib_ad_splash_place_id);
            int adId = AdsType.AT_Splash;
            if (GameEntry.UserMgr().getIsOpenSplash()) {
                BaseAdapter baseAdapter = GameEntry.Adapter().GetBase("nf_star_favor_splash");
                if (baseAdapter != null) {
                    adId = AdsType.StarFavorSplash;
                }
            } else if (!AppInfoUtil.GetResBool(R.bool.lib_ad_open_splash)) {
                adId = AdsType.AT_IntGraphic;
                placeId = AppInfoUtil.GetResStr(R.string.lib_ad_int_place_id);
            }
            showSplash();
            AdParam adParam = AdParam.Create();
            adParam.mCpPlaceId = placeId;
            adParam.mType = adId;
            adParam.mValue = 0;
            SendMessageDelayed(NFMessageType.ShowAd, adParam, 800);
        }
    }

    public void showSplashAndResId(int resId) {
        setSplashResId(resId);
        showSplash();
    }

    /**
     * The image resource is set inside the posted task rather than before it, so both view changes
     * happen on the main thread in order.
     */
    public void showSplash() {
        if (mImageView == null || mActivity == null) {
            return;
        }
        GameEntry.Handler().postMain(() -> {
            if (!isSetSplash) {
                isSetSplash = true;
                mImageView.setImageResource(mSplashResId);
            }
            SetSplashVisible(true);
        });
    }

    public void closeSplash() {
        if (mImageView == null || mActivity == null) {
            return;
        }
        GameEntry.Handler().postMain(() -> SetSplashVisible(false));
    }

    /**
     * The check runs at call time. A splash that is hidden then shown again before the delay ends
     * is still closed when the delay ends.
     */
    public void CloseSplash(long delayMillis) {
        if (mImageView != null && mImageView.getVisibility() == View.VISIBLE) {
            sendEmptyMessageDelayed(NFMessageType.CloseSplash, delayMillis);
        }
    }

    public void SetSplashVisible(boolean show) {
        if (mImageView != null) {
            if (show) {
                NFDebug.LogD("nf_common_lib", "Show ImageView");
                mImageView.setVisibility(View.VISIBLE);
            } else {
                NFDebug.LogD("nf_common_lib", "Close ImageView");
                mImageView.setVisibility(View.GONE);
            }
        }
    }

    public void setShowSplashStatus(boolean status) {
        mShowSplash = status;
    }

    /**
     * Called with how long the app was away. It does nothing if ads are removed or the ad adapter
     * is missing. Otherwise it may show a splash ad and then always calls the resume callback,
     * even when no splash was shown.
     */
    public void EnterBackground(long lastOutTime) {
        if (GameEntry.UserMgr().GetAdBlockingStatus()) {
            NFDebug.LogD("nf_common_lib", "Check the ad removal status.");
            return;
        }
        if (GameEntry.Adapter().GetAdBase("nf_ad_lib") != null) {
            if (mShowSplash && !mOnStartActivityUrl) {
                // With the splash-ad flag on, a splash ad is tried directly. With it off, the
                // choice is left to showSplash(int, long), which also needs an interstitial place
                // id.
                if (AppInfoUtil.GetResBool(R.bool.lib_ad_open_splash)) {
                    if (isShowSplashAd(lastOutTime)) {
                        showSplash();
                        AdParam adParam = AdParam.Create();
                        adParam.mCpPlaceId = AppInfoUtil.GetResStr(R.string.lib_ad_splash_place_id);
                        adParam.mType = AdsType.AT_Splash;
                        adParam.mValue = 0;
                        // showSplash only posts the show, so the hide is queued whatever is
                        // on screen now.
                        if (!GameEntry.AdManager().ShowConfigAd(adParam)) {
                            sendEmptyMessageDelayed(NFMessageType.CloseSplash, 500);
                        }
                        adParam.Recycle();
                    }
                } else {
                    showSplash(2, lastOutTime);
                }
            }
            if (mResumeCallBack != null) {
                mResumeCallBack.onCallBack(null);
            }
        }
    }

    /**
     * The threshold comes from the remote value "lock_screen_time_double" in seconds, and 0 falls
     * back to 1000 ms. For example, a value of 2.5 gives 2500 ms: an absence of 1800 ms returns
     * false, and one of 2500 ms returns true.
     */
    public boolean isShowSplashAd(long lastOutTime) {
        double lock_screen_time = FBBase.GetDouble("lock_screen_time_double");
        long min_lock_screen_time = 1000;
        if (lock_screen_time != 0) {
            min_lock_screen_time = (long) (lock_screen_time * 1000);
        }
        if (lastOutTime >= min_lock_screen_time) {
            return true;
        } else {
            return false;
        }
    }

    @Deprecated
    public void SetEnterBackground(boolean isEnterBackground) {
        SetNotEnterBackground(isEnterBackground);
    }

    /**
     * 设置是否进入后台
     *
     * @param isNotEnterBackground true 不进入后台 ，false 进入后台
     */
    public void SetNotEnterBackground(boolean isNotEnterBackground) {
        mIsNotEnterBackground = isNotEnterBackground;
    }

    /**
     * Only stored and returned here; nothing in this class reads the flag.
     */
    public boolean GetNotEnterBackground() {
        return mIsNotEnterBackground;
    }

    /**
     * The first call inflates the loading layout and adds it over the content; later calls only
     * make it visible again. A hide before the first show finds no layout and does nothing.
     */
    public void ShowLoadingView() {
        if (mActivity == null) {
            return;
        }
        GameEntry.Handler().postMain(() -> {
            if (mLoadingLayout == null) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                mLoadingLayout = LayoutInflater.from(mActivity).inflate(R.layout.nf_ad_loading_activity, null);
                if (mLoadingLayout != null) {
                    mActivity.addContentView(mLoadingLayout, layoutParams);
                }
            } else {
                mLoadingLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    public void HideLoadingView() {
        if (mActivity == null) {
            return;
        }
        GameEntry.Handler().postMain(() -> {
            if (mLoadingLayout != null) {
                mLoadingLayout.setVisibility(View.GONE);
            }
        });
    }

    public boolean CheckPermission(String permission) {
        return PermissionUtils.checkSelfPermission(mActivity, permission);
    }

    public String GetShareFilePath() {
        return ShareUtil.GetShareFilePath(mActivity);
    }

    /**
     * 打开系统默认浏览器
     */
    public void StartActivityUrl(String url) {
        try {
            // The flag is set before posting because startActivity runs later on the main thread;
            // the posted lambda resets it when no app can open the URL.
            mOnStartActivityUrl = true;
            // If no Activity can open the URL, the flag is cleared and the error is logged.
            GameEntry.Handler().postMain(() -> {
                Uri webpage = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                try {
                    mActivity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    mOnStartActivityUrl = false;
                    NFDebug.LogE("nf_common_lib", e);
                }
            });
        } catch (ActivityNotFoundException e) {
            mOnStartActivityUrl = false;
            NFDebug.LogE("nf_common_lib", e);
        }
    }

    /**
     * 打开 NF 弹框 WebView
     */
    public void OpenWebViewUrl(String url, String title) {
        try {
            // One dialog instance is reused across calls until the user confirms, which drops it
            // so the next call fetches a new one from GameEntry.
            GameEntry.Handler().postMain(() -> {
                if (mPrivacyDialog2 == null) {
                    mPrivacyDialog2 = GameEntry.PrivacyDialog2();
                }
                mPrivacyDialog2.ShowDialog(mActivity, url, title, new CallBackAlert() {
                    @Override
                    public void onClickSure() {
                        mPrivacyDialog2 = null;
                    }

                    @Override
                    public void onClickCancel() {
                    }
                });
            });
        } catch (ActivityNotFoundException e) {
            NFDebug.LogE("nf_common_lib", e);
            StartActivityUrl(url);
        }
    }

    /**
     * 广告测试工具（仅调试模式下生效）
     *
     * @param status true 显示按钮，false 隐藏按钮
     */
    public void SetInspectorButton(final boolean status) {
        // The button's visibility changes only in debug mode, and only if the current layout
        // contains that button.
        if (NFDebug.IsDebug()) {
            GameEntry.Handler().postMain(() -> {
                Button showAdInspector = mActivity.findViewById(R.id.showAdInspector);
                if (showAdInspector != null) {
                    if (status) {
                        showAdInspector.setVisibility(View.VISIBLE);
                    } else {
                        showAdInspector.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    protected void showAdInspector() {
    }

    public void customUpgrade() {
        GameEntry.Handler().postMain(this::customUpgradeAlert);
    }

    /**
     * Builds the upgrade alert from the JSON in remote value "app_update_info". forceUpdate is
     * passed to onlyBtn. If parsing fails or yields no object, the exception is caught and logged,
     * and no alert is shown.
     */
    private void customUpgradeAlert() {
        String local = FBBase.GetStrValue("app_update_info");
        try {
            JSONObject jsonObject = JSONObject.parseObject(local);
            String url = jsonObject.getString("url");
            String title = jsonObject.getString("title");
            String content = jsonObject.getString("content");
            String sureBtnTitle = jsonObject.getString("sureBtnTitle");
            String cancelBtnTitle = jsonObject.getString("cancelTitle");
            boolean forceUpdate = jsonObject.getBooleanValue("forceUpdate");
            NFAlertWindow.NFAlertBuilder nfAlertBuilder = new NFAlertWindow.NFAlertBuilder().title(title).content(content).context(mActivity)
                    .sureBtnTitle(sureBtnTitle).cancelBtnTitle(cancelBtnTitle)
                    .onlyBtn(forceUpdate).sureClose(false).cancelClose(true);
            nfAlertBuilder.callBackAlert(new CallBackAlert() {
                @Override
                public void onClickSure() {
                    // Tapping confirm with an empty or missing url does nothing; with a url, it is
                    // opened through StartActivityUrl, which sets the flag that stops a splash on
                    // return.
                    if (!TextUtils.isEmpty(url)) {
                        GameEntry.Activity().StartActivityUrl(url);
                    }
                }

                @Override
                public void onClickCancel() {

                }
            });
            NFAlertWindow.ShowCustomAlert(nfAlertBuilder);
        } catch (Exception e) {
            NFDebug.LogE("nf_common_lib", e);
        }
    }

    /**
     * 记录通过 scheme 调起应用时传入的 Uri 信息
     *
     * @param intent 调起 Activity 的 Intent
     */
    public void handleIntent(Intent intent, int status) {
        // Only logs the parts of the launch Uri; it stores nothing. An intent without a scheme or
        // data is skipped, and a null intent throws an exception that is caught and logged.
        try {
            if (intent.getScheme() != null) {
                Uri data = intent.getData();
                if (data != null) {
                    String scheme = data.getScheme();
                    NFDebug.LogD("nf_common_lib", "scheme: ", scheme);
                    NFDebug.LogD("nf_common_lib", "host: ", data.getHost());
                    NFDebug.LogD("nf_common_lib", "path: ", data.getPath());
                    NFDebug.LogD("nf_common_lib", "queryString: ", data.getQuery());
                    NFDebug.LogD("nf_common_lib", "queryParameter: ", data.getQueryParameter("param"));
                }
            }
        } catch (Exception e) {
            NFDebug.LogE("nf_common_lib", e);
        }
    }
}
