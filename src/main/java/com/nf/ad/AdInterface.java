/*
 * Base for one ad slot of a given type: subclasses do the SDK work and call the protected hooks
 * (load, show ready, impression, reward, close, failure). Those hooks log each event through
 * AdAnalytics, time loads and impressions, toggle the activity's background flag and loading view,
 * and move mAdStatus between 0 and 3. TryLoadAd schedules reloads through the shared AdBase, with
 * a delay of refresh time plus exponential backoff, and gives up after ten tries. Interstitial
 * pacing uses a new-user window shared by all instances and a per-instance cooldown, which
 * updateCd restarts when a full-screen ad closes or an interstitial fails to show.
 */
package com.nf.ad;

import android.app.Activity;
import android.view.MenuItem;

import com.nf.analytics.FBBase;
import com.nf.constant.NFStatus;
import com.nf.entry.GameEntry;
import com.nf.model.NFParamAd;
import com.nf.util.NFDebug;
import com.nf.util.NFSetting;
import com.nf.util.NFString;
import com.nf.util.NFTimes;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AdInterface {
  public NFParamAd mParamAd;
  public int AutoInit;
  public int mType;

  protected Activity mActivity = null;
  protected boolean mIsInit = false;
  protected AdBase adBase;
  protected String mTypeName;
  protected String mMapKey;
  protected boolean isCdReady;
  protected long int_cd_time;
  /**
   * Static, so it is shared by every ad instance; once checkNewUser sets it false, it stays false
   * for the rest of the process.
   */
  protected static boolean isNewUser = true;//全局

  protected int mRetryAttempt = 0;
  protected ArrayList<Object> mCacheAd = null;
  /**
   * Distinct keys only; its size is what getCacheCount reports.
   */
  protected List<String> mLoadedCache;
  protected String mNetworkName = "";

  protected AdCallback mCallBack = null;

  public AdInterface() {
  }

  public AdInterface(Activity activity, NFParamAd param, int type) {
    mActivity = activity;
    mParamAd = param;
    mType = type;
    // Passed as the first argument of every analytics event this class sends.
    mTypeName = AdManager.GetAdTypeName(type);
  }

  public void SetMapKey(String mapKey) {
    mMapKey = mapKey;
  }

  public String PlaceId() {
    return mPlaceId;
  }

  public void initAd() {
  }

  public void initAd(Activity activity, String unitId) {
  }

  public boolean IsInit() {
    return mIsInit;
  }

  protected AdBase GetAdBase() {
    // Resolved lazily and cached; if the adapter returns null, the lookup is repeated on the next
    // call.
    if (adBase == null) {
      adBase = GameEntry.Adapter().GetAdBase("nf_ad_lib");
    }
    return adBase;
  }

  protected int mIdx = 1;//只有一个广告id的可以不传
  public void SetIdx(int idx) {
    mIdx = idx;
  }

  public void closeAd() {
  }

  public void closeAd(int idx) {
  }

  public boolean isReady() {
    return isReady(1, "");
  }

  public boolean isReady(int idx, String placeId) {
    return false;
  }

  public boolean isReady2() {
    return false;
  }

  public boolean loadedAd(int idx) {
    return false;
  }

  public boolean isSetCallBack() {
    return mCallBack != null;
  }

  public void setCallBack(AdCallback callBack) {
    mCallBack = callBack;
  }

  /**
   * Creates the list on first use and ignores a key already present, so adding the same key twice
   * counts once.
   */
  protected void addCacheCount(String key) {
    if (mLoadedCache == null) {
      mLoadedCache = new ArrayList<>();
    }
    if (!mLoadedCache.contains(key)) {
      mLoadedCache.add(key);
    }
  }

  protected void removeCacheCount(String key) {
    if (mLoadedCache != null && mLoadedCache.contains(key)) {
      mLoadedCache.remove(key);
    }
  }

  protected int getCacheCount() {
    // Returns 0 before any key has been added.
    if (mLoadedCache == null) {
      return 0;
    }
    return mLoadedCache.size();
  }

  protected void onLoad(){
    AdAnalytics.Analytics(mTypeName,"ad_load","","","retry attempt:" + mRetryAttempt,-1,-1);
  }

  protected void onLoadBefore(){
    // Starts the timer that onAdSdkLoaded and onAdSdkLoadFailed turn into a load duration.
    mLoadTime = NFTimes.CurrentTimeMillis();
  }

  @Deprecated
  protected void OnAdShowingBefore(){
    if (mType == AdsType.AT_RewardVideo || mType == AdsType.AT_Int_RewardVideo)
    {
      ShowLoadingView();
    }
  }

  protected void onAdShow(){
    AdAnalytics.Analytics(mTypeName,"ad_show",mPlaceId,"","",-1,-1);
    if (mType == AdsType.AT_RewardVideo || mType == AdsType.AT_Int_RewardVideo)
    {
      ShowLoadingView();
    }
  }

  @Deprecated
  protected void OnAdShowing(){
    if (mType == AdsType.AT_Splash || mType == AdsType.AT_Interstitial
        || mType == AdsType.AT_IntGraphic
        || mType == AdsType.AT_RewardVideo || mType == AdsType.AT_Int_RewardVideo)
    {
      GameEntry.Activity().SetNotEnterBackground(true);
    }
  }

  protected void onAdShowReady(){
    // CheckShowEdStatus measures its 15 second timeout from this timestamp.
    mShowTime = NFTimes.CurrentTimeMillis();
    AdAnalytics.Analytics(mTypeName,"ad_show_ready",mPlaceId,"","",-1,-1);
    if (mType == AdsType.AT_Splash || mType == AdsType.AT_Interstitial
        || mType == AdsType.AT_IntGraphic
        || mType == AdsType.AT_RewardVideo || mType == AdsType.AT_Int_RewardVideo)
    {
      // Starting point for the showTime logged by onAdSdkImpression and onSdkImpressionFailed.
      mImpressionTime = NFTimes.CurrentTimeMillis();
      GameEntry.Activity().SetNotEnterBackground(true);
    }
  }
  protected void onAdShowReadyFailed(){
  }

  protected void onAdClose(){
    AdAnalytics.Analytics(mTypeName,"ad_close",mPlaceId,"","",-1,-1);
  }

  @Deprecated
  protected void OnAdLoaded(){
    mIsLoaded = true;
    mRetryAttempt = 0;
    mIsLoading = false;
  }

  protected void onAdSdkLoaded(String adInfo){
    mIsLoaded = true;
    mRetryAttempt = 0;
    mIsLoading = false;

    long loadTime = -1;
    // Banners and loads with no onLoadBefore since the last result log -1. Clearing mLoadTime
    // keeps a second callback from reporting a stale duration.
    if (mType != AdsType.AT_Banner_Bottom && mType != AdsType.AT_Banner_Top && mLoadTime != 0){
      loadTime = NFTimes.CurrentTimeMillis() - mLoadTime;
      mLoadTime = 0L;
    }
    AdAnalytics.Analytics(mTypeName,"ad_sdk_load_success", "", adInfo, "", -1.0, loadTime);
  }

  @Deprecated
  protected void OnAdLoadFailed(){
    mIsLoading = false;
    if (AutoInit == NFStatus.Ad_ShowLoad) {
      OnAdShowFailed();
    }
  }

  protected void onAdSdkLoadFailed(String errMsg, String adInfo){
    mIsLoading = false;
    long loadTime = -1;
    if (mType != AdsType.AT_Banner_Bottom && mType != AdsType.AT_Banner_Top && mLoadTime != 0){
      loadTime = NFTimes.CurrentTimeMillis() - mLoadTime;
      mLoadTime = 0L;
    }
    AdAnalytics.Analytics(mTypeName,"ad_sdk_load_fail", "", "", errMsg, -1.0, loadTime);

    // In show-on-load mode a failed load also counts as a failed show, so a rewarded ad's loading
    // view is hidden.
    if (AutoInit == NFStatus.Ad_ShowLoad) {
      OnAdShowFailed();
    }
  }

  protected void OnAdShowFailed(){
    if (mType == AdsType.AT_RewardVideo || mType == AdsType.AT_Int_RewardVideo) {
      // Rewarded types go back to status 0 so they can be tried again; other types keep their
      // status.
      mAdStatus = 0;
      HideLoadingView();
    }
  }

  @Deprecated
  protected void OnSdkImpression(){
    if (mType == AdsType.AT_RewardVideo || mType == AdsType.AT_Int_RewardVideo) {
      HideLoadingView();
    }
  }

  protected void onAdSdkImpression(String adInfo, double revenue) {
    long showTime = -1;
    if (mType == AdsType.AT_RewardVideo || mType == AdsType.AT_Int_RewardVideo
        || mType == AdsType.AT_Interstitial || mType == AdsType.AT_IntGraphic){
      showTime = NFTimes.CurrentTimeMillis() - mImpressionTime;
    }
    AdAnalytics.Analytics(mTypeName,"ad_sdk_impression", mPlaceId, adInfo, "", -1.0, showTime);

    // Rewarded impressions report revenue through RvShow, and interstitial, native interstitial
    // and graphic interstitial through IntShow. Other types are only logged.
    if (mType == AdsType.AT_RewardVideo
        || mType == AdsType.AT_Int_RewardVideo) {
      HideLoadingView();
      GameEntry.RBI().RvShow(revenue);
    } else if (mType == AdsType.AT_Interstitial || mType == AdsType.AT_Native_Int
        || mType == AdsType.AT_IntGraphic) {
      GameEntry.RBI().IntShow(revenue);
    }
  }

  protected void onAdSdkRewarded(String adInfo){
    AdAnalytics.Analytics(mTypeName,"ad_sdk_reward", mPlaceId, adInfo, "", -1.0, -1L);
  }

  @Deprecated
  protected void OnSdkImpressionFailed(){
    if (mType == AdsType.AT_Interstitial || mType == AdsType.AT_IntGraphic) {
      GameEntry.Activity().CloseSplash(1);
      GameEntry.Activity().SetNotEnterBackground(false);
      mAdStatus = 3;
    } else if (mType == AdsType.AT_RewardVideo || mType == AdsType.AT_Int_RewardVideo) {
      GameEntry.Activity().SetNotEnterBackground(false);
      mAdStatus = 3;
      HideLoadingView();
    }
  }

  protected void onSdkImpressionFailed(String adInfo, String failType, String errMsg) {
    long showTime = -1;
    if (mType == AdsType.AT_RewardVideo || mType == AdsType.AT_Int_RewardVideo
        || mType == AdsType.AT_Interstitial || mType == AdsType.AT_IntGraphic){
      showTime = NFTimes.CurrentTimeMillis() - mImpressionTime;
    }
    AdAnalytics.Analytics(mTypeName,"ad_sdk_imp_fail", mPlaceId, adInfo, failType, -1, showTime);

    // Types 3 and 14 start the cooldown, close the splash and mark the ad closed (status 3). Types
    // 4 and 12 only mark it closed and hide the loading view; type 7 closes the splash. Each
    // clears the background flag set by onAdShowReady.
    if (mType == AdsType.AT_Interstitial || mType == AdsType.AT_IntGraphic) {
      updateCd();
      GameEntry.Activity().CloseSplash(1);
      GameEntry.Activity().SetNotEnterBackground(false);
      mAdStatus = 3;
    } else if (mType == AdsType.AT_RewardVideo || mType == AdsType.AT_Int_RewardVideo) {
      GameEntry.Activity().SetNotEnterBackground(false);
      mAdStatus = 3;
      HideLoadingView();
    } else if (mType == AdsType.AT_Splash) {
      GameEntry.Activity().CloseSplash(1);
      GameEntry.Activity().SetNotEnterBackground(false);
    }
  }

  protected void onAdSdkRevenue(String adInfo, double revenue){
    AdAnalytics.Analytics(mTypeName,"ad_sdk_revenue", mPlaceId, adInfo, "", revenue, -1);
  }

  protected void onAdSdkClick(String adInfo) {
    AdAnalytics.Analytics(mTypeName,"ad_sdk_clicked", mPlaceId, adInfo, "", -1.0, -1L);
  }

  /**
   * Unlike onAdSdkClose, this does not restart the cooldown, and it does not close the splash for
   * the splash type.
   */
  protected void OnSdkClose() {
    if (mType == AdsType.AT_Splash || mType == AdsType.AT_Interstitial
        || mType == AdsType.AT_IntGraphic
        || mType == AdsType.AT_RewardVideo || mType == AdsType.AT_Int_RewardVideo) {
      GameEntry.Activity().SetNotEnterBackground(false);
      if (mType == AdsType.AT_Interstitial || mType == AdsType.AT_IntGraphic
          || mType == AdsType.AT_RewardVideo || mType == AdsType.AT_Int_RewardVideo) {
        if (mType == AdsType.AT_Interstitial || mType == AdsType.AT_IntGraphic) {
          GameEntry.Activity().CloseSplash(1);
        }
        mAdStatus = 3;
        GameEntry.AdManager().NoteAdData(mType, mPlaceId);
        GameEntry.RBI().adClose();
      }
    }
  }

  /**
   * The background flag is cleared and the splash closed for type 7 too, but only types 3, 4, 12
   * and 14 are marked closed and recorded with the manager.
   */
  protected void onAdSdkClose(String adInfo) {
    AdAnalytics.Analytics(mTypeName,"ad_sdk_close", mPlaceId, adInfo, "", -1.0, -1L);

    if (mType == AdsType.AT_Splash || mType == AdsType.AT_Interstitial
        || mType == AdsType.AT_IntGraphic
        || mType == AdsType.AT_RewardVideo || mType == AdsType.AT_Int_RewardVideo) {
      // Restarts the cooldown, so checkCd returns false until int_cd_double seconds have passed.
      updateCd();
      GameEntry.Activity().SetNotEnterBackground(false);
      if (mType == AdsType.AT_Splash || mType == AdsType.AT_Interstitial || mType == AdsType.AT_IntGraphic) {
        GameEntry.Activity().CloseSplash(1);
      }
      if (mType == AdsType.AT_Interstitial || mType == AdsType.AT_IntGraphic
          || mType == AdsType.AT_RewardVideo || mType == AdsType.AT_Int_RewardVideo) {
        mAdStatus = 3;
        GameEntry.AdManager().NoteAdData(mType, mPlaceId);
        GameEntry.RBI().adClose();
      }
    }
  }

  protected void showAd() {}
  public void showAd(String placeId) {
  }

  @Deprecated
  public void showAd(String placeId, int x, int y) {
  }

  public void showAd(AdParam adParam) {
    showAd(adParam.mCpPlaceId);
  }

  public void loadAd() {
  }

  public void CheckStatus() {
  }

  protected void Reset() {
  }

  public void OnReloadAd() {
  }

  protected boolean mIsLoaded = false;
  protected boolean mIsLoading = false;
  /**
   * refreshTime -1 posts the load with no delay, and 0 means mBaseRefreshTime. Example:
   * refreshTime 0, mRetryAttempt 2, no configured time gives a backoff of 2^2 s = 4000 ms and a
   * delay of 10000 + 4000 = 14000 ms. A configured RefreshTime of 30 gives 30000 + 4000. The
   * backoff stops growing at 2^6 s = 64 s.
   */
  protected void TryLoadAd(long refreshTime) {
    // Only one load is pending at a time; the load success and failure hooks clear the flag.
    if (mIsLoading) {
      return;
    }
    try {
      boolean isNoRefreshTime = refreshTime == -1;
      refreshTime = (refreshTime == 0 ? mBaseRefreshTime : refreshTime);

      // a configured refresh time replaces the base one; backoff grows with each retry
      long delay = 0;
      if (!isNoRefreshTime) {
        // The backoff uses the attempt count from before this call's increment.
        long backoff = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6,
            mRetryAttempt)));
        AdObject adObject = GameEntry.AdManager().GetAdObjectByIdx(mType, mIdx);
        if (adObject != null && adObject.mAdConfigData != null && adObject.mAdConfigData.RefreshTime != 0) {
          refreshTime = adObject.mAdConfigData.RefreshTime * 1000L;
        }
        delay = refreshTime + backoff;
      }

      // Success resets the count, so at most ten reloads are scheduled in a row. The eleventh call
      // logs, resets the count to 0 and schedules nothing.
      if (++mRetryAttempt > 10) {
        NFDebug.LogW(GetAdBase().mTagName,NFDebug.LogAdType(mType),
            " TryLoadAd()=>Don't reload if it exceeds 10 times.");

        mRetryAttempt = 0;
        return;
      }
      mIsLoading = true;

      NFDebug.LogW(GetAdBase().mTagName, NFDebug.LogAdType(mType),
          " TryLoadAd, refreshTime : ",
          NFDebug.LogStr(delay),
          ", mRetryAttempt : ", NFDebug.LogStr(mRetryAttempt));

      if (GetAdBase() != null){
        // The load is posted as a "Load" message tagged with mMapKey and the ad type.
        GetAdBase().SendMessageDelayed(mMapKey, "Load", mType, delay);
      }
    }catch (Exception e){
      // Any exception is logged here and not rethrown.
      NFDebug.LogE("nf_ad_lib", "TryLoadAd()=> " + e.getMessage());
    }
  }

  public boolean onOptionsItemSelected(MenuItem item) {
    return false;
  }

  public void onResume() {
  }

  public void onPause() {
  }

  public void onDestroy() {
  }

  public void onStop() {
  }

  public void ShowLoadingView() {
    // The loading view is touched only in the show-load and show-loading modes; other modes leave
    // it alone.
    if (AutoInit== NFStatus.Ad_ShowLoad || AutoInit== NFStatus.Ad_ShowLoading) {
      GameEntry.Activity().ShowLoadingView();
    }
  }

  public void HideLoadingView() {
    if (AutoInit== NFStatus.Ad_ShowLoad || AutoInit== NFStatus.Ad_ShowLoading) {
      GameEntry.Activity().HideLoadingView();
    }
  }

  protected String mPlaceId = "";
  protected long mBaseRefreshTime = 10000;
  public String GetPlaceId() { return mPlaceId;}
  public String GetParamValueId() { return mParamAd.Value;}
  protected String mAdUnitId;
  public String GetAdUnitId() {
    // Resolved once and cached: low-end devices use LowValue when it is non-empty, and all others
    // use Value. Later changes to mParamAd are not picked up.
    if (NFString.IsNullOrEmpty(mAdUnitId)) {
      mAdUnitId = mParamAd.Value;
      if (GetAdBase().GetIsLowEndDevice() && !NFString.IsNullOrEmpty(mParamAd.LowValue)) {
        mAdUnitId = mParamAd.LowValue;
      }
    }
    return mAdUnitId;
  }

  /**
   * 0 initial state, 1 can be shown, 2 showing, 3 closed after showing.
   */
  protected int mAdStatus = 0; //0 初始状态，1，可以展示，2，正在展示，3，展示关闭状态
  public void setAdStatus(int adStatus) { mAdStatus = adStatus;}
  /**
   * Returns true, blocking a show, while status is 2 and less than 15000 ms have passed since
   * mShowTime. After that, the show is treated as stale: status resets to 0 and the method returns
   * false.
   */
  protected boolean CheckShowEdStatus() {
    if (mAdStatus == 2) {
      NFDebug.LogW(GetAdBase().mTagName, NFDebug.LogAdType(mType),
          " can not show interstitial(showing)");
      if (NFTimes.DiffTimeMillis(mShowTime) >= 15000) {
        mAdStatus = 0;
      } else {
        return true;
      }
    }
    return false;
  }

  protected long mShowTime;
  private long mLoadTime;
  private long mImpressionTime;
  protected boolean checkNewUser() {
    // The auto-config list turns off new-user gating.
    if (GameEntry.Activity().ad_auto_config_list) {
      return false;
    }

    if (isNewUser) {
      double new_user_int = FBBase.GetDouble("new_user_int_double");
      long firstOpenTime = NFSetting.GetLong("first_open_time");
      long curTime = System.currentTimeMillis();

      // The window is new_user_int_double seconds after first_open_time. Example: with 300, the
      // user stops counting as new once more than 300000 ms have passed.
      if (curTime - firstOpenTime > new_user_int * 1000) {
        isNewUser = false;
      }
    }

    return isNewUser;
  }

  protected boolean checkCd() {
    // The auto-config list bypasses the cooldown entirely.
    if (GameEntry.Activity().ad_auto_config_list) {
      return true;
    }

    if (!isCdReady) {
      long curTime = System.currentTimeMillis();
      double int_cd = FBBase.GetDouble("int_cd_double");

      // With int_cd_time still 0, the first check passes. Once true, the cooldown stays ready
      // until updateCd clears it.
      if (curTime - int_cd_time > int_cd * 1000) {
        isCdReady = true;
      }
    }

    return isCdReady;
  }

  protected void updateCd() {
    int_cd_time = System.currentTimeMillis();
    isCdReady = false;
  }
}
