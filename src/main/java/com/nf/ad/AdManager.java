/*
 * Keeps per-placement ad configuration parsed from JSON and checks each show, check and close
 * request against it before passing the request to the ad component taken from the game adapter.
 * Configs are stored by placement id, and the first config for each type and index pair is also
 * stored under a group key; show counts persist in settings under "Ad_" plus the placement id. A
 * request goes through CheckCanReplaceAdType (which may swap banner or interstitial variants),
 * then CheckAdStatus, then the component; cross-promotion and H5 game types go out as
 * notifications instead. NoteAdData has to be called after a show so the count and cooldown clock
 * advance.
 */
package com.nf.ad;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.nf.base.CMPBase;
import com.nf.cinterface.CallBack;
import com.nf.entry.GameEntry;
import com.nf.notification.NFNotification;
import com.nf.pool.ObjReferencePool;
import com.nf.util.AppInfoUtil;
import com.nf.util.NFDebug;
import com.nf.util.NFFactory;
import com.nf.util.NFSetting;
import com.nf.util.evaluator.NFEvaluator;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class AdManager {
    //广告组件
    AdBase mAdBase;
    /**
     * Holds a pooled clone of a show request while it waits for a consent update; the callback
     * shows it, then recycles it and clears the field, so only one deferred request is held at a
     * time.
     */
    private AdParam _adData;
    //广告类型与条目
    private final Map<String,AdObject> mAdObjectHandlers = new HashMap<String, AdObject>(){};
    /**
     * Keyed by "AdType_AdIdx", holding the first object registered for that pair; later placements
     * with the same pair do not replace it.
     */
    private final Map<String,AdObject> mAdObjectGroupHandlers = new HashMap<String, AdObject>(){};

    /**
     * For a placement already known, only its config is replaced, so its count and last show time
     * are kept; a new placement gets a fresh object. Parse errors, including a null result, are
     * caught and sent to the log notification channel instead of being thrown.
     */
    public void AddAdObject(String content) {
        try {
            AdConfigData configData = JSON.parseObject(content, AdConfigData.class);
            if(mAdObjectHandlers.containsKey(configData.CpPlaceId)){
                AdObject adObject = mAdObjectHandlers.get(configData.CpPlaceId);
                if(adObject != null) {
                    adObject.mAdConfigData = configData;
                }
            }else {
                AdObject adObject = new AdObject();
                adObject.mAdConfigData = configData;
                // Restoring the count from settings lets the Total cap hold across restarts; for
                // example, placement "p1" reads key "Ad_p1".
                adObject.mCount = NFSetting.GetInt("Ad_" + adObject.mAdConfigData.CpPlaceId);
                mAdObjectHandlers.put(adObject.mAdConfigData.CpPlaceId, adObject);

                // For example, AdType 3 with AdIdx 2 gives "3_2".
                String groupKey = adObject.mAdConfigData.AdType + "_" + adObject.mAdConfigData.AdIdx;
                if (!mAdObjectGroupHandlers.containsKey(groupKey))
                    mAdObjectGroupHandlers.put(groupKey, adObject);
            }
        }catch (Exception e){
            NFNotification.PushData("Firebase_Data_Log", "LogException", e);
        }
    }

    public AdObject GetAdObject(String cpPlaceId){
        return mAdObjectHandlers.get(cpPlaceId);
    }

    /**
     * Builds the same "type_index" key as AddAdObject and returns null when no config was
     * registered for that pair.
     */
    public AdObject GetAdObjectByIdx(int type, int adIdx) {
        String groupKey = type + "_" + adIdx;
        return mAdObjectGroupHandlers.get(groupKey);
    }

    public void init() {}

    /**
     * Registers an entry under the empty placement id, with a config holding AdConfigData's
     * default field values, only if AddAdObject has not already supplied one.
     */
    public void SetAllData(){
        //确保存在空广告位的默认配置
        if(!mAdObjectHandlers.containsKey("")){
            AdObject adObject = new AdObject();
            adObject.mAdConfigData = JSON.parseObject("{}", AdConfigData.class);
            adObject.mCount = NFSetting.GetInt("Ad_" + "");
            mAdObjectHandlers.put("", adObject);
        }
    }

    /**
     * Resolved lazily; while the adapter returns null, every later call asks the adapter again.
     */
    public AdBase GetAdBase(){
        if(mAdBase == null){
            mAdBase = GameEntry.Adapter().GetAdBase("nf_ad_lib");
        }
        return mAdBase;
    }

    /**
     * The pooled param is released straight after the check, so nothing downstream may keep a
     * reference to it.
     */
    public boolean checkAd(int type, String cpPlaceId) {
        AdParam adParam = AdParam.Create();
        adParam.mType = type;
        adParam.mCpPlaceId = cpPlaceId;
        boolean result = OnCheckConfigAd(adParam);
        adParam.Recycle();
        return result;
    }

    /**
     * The param returns to the pool as soon as OnShowConfigAd returns; the deferred consent path
     * works on a clone for this reason.
     */
    public void showAd(int type, String cpPlaceId) {
        AdParam adParam = AdParam.Create();
        adParam.mType = type;
        adParam.mCpPlaceId = cpPlaceId;
        OnShowConfigAd(adParam);
        adParam.Recycle();
    }

    public void showAd(int type, String cpPlaceId, int posX, int posY) {
        AdParam adParam = AdParam.Create();
        adParam.mType = type;
        adParam.mCpPlaceId = cpPlaceId;
        adParam.mPosX = posX;
        adParam.mPosY = posY;
        OnShowConfigAd(adParam);
        adParam.Recycle();
    }

    /**
     * Only the type is set, so the placement id stays null from Clear.
     */
    public void closeAd(int type) {
        AdParam adParam = AdParam.Create();
        adParam.mType = type;
        OnCloseConfigAd(adParam);
        adParam.Recycle();
    }

    //加载广告
    public void onLoadAd(int type, String cpPlaceId) {
        if (GetAdBase() != null) GetAdBase().onLoadAD(type, cpPlaceId);
    }

    public void ShowConfigAd(String content) {
        // Tries the object pool first and falls back to parsing the JSON. The param is never
        // recycled here.
        AdParam adParam = (AdParam)ObjReferencePool.AcquireObj(content, 7, AdParam.class);
        if(adParam == null) adParam = JSON.parseObject(content, AdParam.class);
        OnShowConfigAd(adParam);
    }

    /**
     * Returns true only when the request was handed to the ad component.
     */
    public boolean ShowConfigAd(AdParam adParam) {
        return OnShowConfigAd(adParam);
    }

    /**
     * These full-screen types are checked for readiness with the component before showing; other
     * types, such as banners, are shown without that check.
     */
    private boolean isNeedCheck(AdParam adParam){
        return adParam.mType == AdsType.AT_Interstitial || adParam.mType == AdsType.AT_IntGraphic || adParam.mType == AdsType.AT_RewardVideo
                || adParam.mType == AdsType.AT_Int_RewardVideo || adParam.mType == AdsType.AT_Native_Int || adParam.mType == AdsType.AT_Splash;
    }

    /**
     * Shows the ad if ready. If the IsMiBI flag is set and the consent module is ready but has not
     * updated its consent info, the show is deferred until the update callback runs. Returns true
     * only when the request reached the component. A deferred show returns false without calling
     * OnFailed.
     */
    private boolean ShowConfigAd2(AdParam adParam) {
        boolean check = isNeedCheck(adParam);
        boolean post = check ? GetAdBase().CheckConfigAd(adParam) : true;
        // The consent gate applies only when the readiness check ran and passed.
        if(check && post && GameEntry.UserMgr().IsMiBI()){
            CMPBase cmpBase = (CMPBase)GameEntry.Adapter().GetBase("nf_google_cmp_lib");
            if(cmpBase != null && cmpBase.getIsReady() && !cmpBase.getIsConsentInfoUpdate()){
                // A clone is kept because the caller may recycle adParam as soon as this method
                // returns.
                _adData = adParam.cloneAdParam();
                cmpBase.requestConsentInfoUpdate(GameEntry.Activity().GetActivity(), 1, new CallBack() {
                    @Override
                    public void onCallBack(int code, String info) {
                        if(code == 1 || code == 2 || code == 3){
                            // The re-run goes through the same gate again; recycling only after it
                            // returns keeps the clone valid during the show.
                            ShowConfigAd2(_adData);
                            if(_adData != null){
                                _adData.Recycle();
                                _adData = null;
                            }
                        }
                    }
                });
                // Clearing both flags makes the method return false and skip OnFailed, so a
                // deferred show is not reported as a failure.
                check = false;
                post = false;
            }
        }
        if(post){
             GetAdBase().ShowConfigAd(adParam);
             return true;
        }else{
            NFDebug.LogI("nf_ad_lib", "ShowConfigAd2()=> Ad check is false！" + adParam.mCpPlaceId);
            // OnFailed is sent only for checked types whose readiness check failed; unchecked
            // types are only logged.
            if (check)
                GetAdBase().OnFailed(adParam.mType, adParam.mCpPlaceId);
        }
        return  false;
    }

    /**
     * @Description: 根据服务器配置，展示广告
     */
    boolean OnShowConfigAd(AdParam adData) {
        if(adData == null) return false;
        // The type may be swapped here, and the swap changes the caller's object.
        adData = CheckCanReplaceAdType(adData);
        boolean result = false;
        // Types 100 to 104 go to the cross-promotion channel and 301 to 399 to the H5 game
        // channel; both routes return false even though a notification was pushed.
        if(adData.mType >= AdsType.Cross_Card && adData.mType <= AdsType.Cross_Float) {
            NFNotification.PushData("Event_Ad", "ShowAd", adData);
        }else if(adData.mType >= AdsType.H5GameIcon && adData.mType <= AdsType.H5GameLast){
            NFNotification.PushData("MiH5Game", "ShowAd", adData);
        }
        else {
            if (GetAdBase() != null) {
                boolean bCheck = CheckAdStatus(adData);
                if (bCheck) {
                    result = ShowConfigAd2(adData);
                } else {
                    // With ad_auto_config_list on, a failed config check blocks the ad and reports
                    // failure; with it off, the ad is still attempted.
                    if (GameEntry.Activity().ad_auto_config_list) {
                        NFDebug.LogI("nf_ad_lib", "Ad not filling well！" + adData.mCpPlaceId);
                        GetAdBase().OnFailed(adData.mType, adData.mCpPlaceId);
                    } else {
                        result = ShowConfigAd2(adData);
                    }
                }
            } else {
                NFDebug.LogE("nf_ad_lib", "Ad lib does not exist ");
                //白包 激励视频 处理
                if (AppInfoUtil.GetChannelId().equals("WhitePackage")) {
                    try {
                        AdInfo adInfo = AdInfo.Create();
                        adInfo.mType = adData.mType;
                        adInfo.mStatus = AdsStatus.Ad_Ready;
                        adInfo.mPlaceId = adData.mCpPlaceId;
                        // unity 导出
                        Method method = NFFactory.GetStaticMethod("com.nf.service.UnitySendMessage", "OnVideoAdReward", AdInfo.class);
                        if(method == null){
                            NFDebug.LogE("nf_ad_lib", "not is unity");
                            // cocos 导出
                            method = NFFactory.GetStaticMethod("com.wogame.service.PushJniService", "OnVideoAdRewardTest", Activity.class, AdInfo.class);
                            if(method != null){
                                method.invoke(this, GameEntry.Activity().GetActivity(), adInfo);
                            }else{
                                NFDebug.LogE("nf_ad_lib", "not get cocos2dx");
                            }
                        }else {
                            method.invoke(this, adInfo);
                        }
                        AdInfo.Recycle(adInfo);
                        result = true;
                    } catch (Exception e) {
                        NFDebug.LogE("nf_ad_lib", e.getMessage());
                    }
                }
            }
        }
        return result;
    }

    public boolean CheckConfigAd(String content) {
        AdParam adParam = (AdParam)ObjReferencePool.AcquireObj(content, 7, AdParam.class);
        if(adParam == null) adParam = JSON.parseObject(content, AdParam.class);
        return OnCheckConfigAd(adParam);
    }

    public boolean CheckConfigAd(AdParam adParam) {
        return OnCheckConfigAd(adParam);
    }

    /**
     * Mirrors the show path but only asks the component for readiness. There is no cross-promotion
     * or H5 routing, and without a component the result is false.
     */
    boolean OnCheckConfigAd(AdParam adData) {
        boolean result= false;
        adData = CheckCanReplaceAdType(adData);
        if(GetAdBase() != null){
            boolean bCheck = CheckAdStatus(adData);
            if(bCheck){
                result = GetAdBase().CheckConfigAd(adData);
            }else{
                if(GameEntry.Activity().ad_auto_config_list){
                    NFDebug.LogD("Ad not filling well！" + adData.mCpPlaceId);
                }else{
                    result = GetAdBase().CheckConfigAd(adData);
                }
            }
        }
        return result;
    }

    public void CloseConfigAd(String content) {
        AdParam adParam = (AdParam)ObjReferencePool.AcquireObj(content, 7, AdParam.class);
        if(adParam == null) adParam = JSON.parseObject(content, AdParam.class);
        OnCloseConfigAd(adParam);
    }

    public void CloseConfigAd(AdParam adParam) {
        OnCloseConfigAd(adParam);
    }

    /**
     * Routes by the same type ranges as the show path but runs no status checks, since closing
     * uses up no quota.
     */
    void OnCloseConfigAd(AdParam adParam) {
       adParam = CheckCanReplaceAdType(adParam);
       if(adParam.mType >= AdsType.Cross_Card && adParam.mType <= AdsType.Cross_Float) {
           NFNotification.PushData("Event_Ad", "CloseAd", adParam);
       }else if(adParam.mType >= AdsType.H5GameIcon && adParam.mType <= AdsType.H5GameLast){
           NFNotification.PushData("MiH5Game", "CloseAd", adParam);
       }else if(GetAdBase() != null){
            GetAdBase().CloseConfigAd(adParam);
       }
    }

    /**
     * Records one show. The count is increased and saved unless Total is 9999, which CheckAdStatus
     * also treats as no cap. For example, with Total 3 the count goes from 2 to 3, and the next
     * CheckAdStatus then blocks the placement. The last show time is stamped only for interstitial
     * and reward types, so splash has no cooldown here.
     */
    public void NoteAdData(int type, String placeId){
        AdObject adObject = mAdObjectHandlers.get(placeId);
        if(adObject == null) {
            NFDebug.LogW("nf_ad_lib","NoteAdData Ad does not exist " + placeId);
            return;
        }
        if(adObject.mAdConfigData.Total != 9999) {
            adObject.mCount++;
            NFSetting.SetInt("Ad_" + placeId, adObject.mCount);
        }
        if(type == AdsType.AT_Interstitial || type == AdsType.AT_RewardVideo || type == AdsType.AT_IntGraphic
        || type == AdsType.AT_Int_RewardVideo || type == AdsType.AT_Native_Int){
            adObject.mLastTime = System.currentTimeMillis();
        }
    }

    /**
     * Tests run in this order: Status 0 means closed, then the count cap, then the protection
     * window since first_open_time, then conditions or frequency, then cooldown. An unknown
     * placement returns false, and so does a request still inside the protection window, with
     * nothing logged. For example, ProtectionTime 600 needs 600000 ms since first open, so a first
     * open 300000 ms ago fails.
     */
    private boolean CheckAdStatus(AdParam adData) {
        if(mAdObjectHandlers.containsKey(adData.mCpPlaceId)){
           AdObject adObject = mAdObjectHandlers.get(adData.mCpPlaceId);
           if(adObject != null) {
               long firstTime = NFSetting.GetLong("first_open_time");
               if(adObject.mAdConfigData.Status == 0) {
                   String check = "CheckAdStatus Ads is closed！ "+adObject.mAdConfigData.toString();
                   NFDebug.LogD("nf_ad_lib", check);
                   NFNotification.PushData("Firebase_Data_Log", "LogNormal", check);
                   return false;
               }
               else if(adObject.mCount >= adObject.mAdConfigData.Total && adObject.mAdConfigData.Total != 9999) {
                   String check = "CheckAdStatus Ads have been shown! target ="+adObject.mAdConfigData.Total+"; curCount="+adObject.mCount;
                   NFNotification.PushData("Firebase_Data_Log", "LogNormal", check);
                   NFDebug.LogD(check);
                   return false;
               }
               else if(System.currentTimeMillis() - firstTime >= adObject.mAdConfigData.ProtectionTime * 1000L) {
                   // A non-empty Conditions list takes precedence; frequency is checked only when
                   // the list is null or empty, and only for FrequencyType 100 to 199.
                   if(adObject.mAdConfigData.Conditions != null && adObject.mAdConfigData.Conditions.size() > 0) {
                       if(!CheckConditions(adObject, adData)) {
                           String check = "CheckAdStatus Ads is CheckConditions false！ "+adData.mCpPlaceId;
                           NFNotification.PushData("Firebase_Data_Log", "LogNormal", check);
                           NFDebug.LogD(check);
                           return false;
                       }
                   }else if((adObject.mAdConfigData.FrequencyType >= 100 && adObject.mAdConfigData.FrequencyType < 200) && !CheckFrequency(adObject, adData)){
                       String check = "CheckAdStatus Ads is CheckFrequency false！ "+adData.mCpPlaceId;
                       NFNotification.PushData("Firebase_Data_Log", "LogNormal", check);
                       NFDebug.LogD(check);
                       return false;
                   }
                   // mLastTime is not saved, so the cooldown starts fresh in each process.
                   if(adObject.mLastTime == 0) return true;
                   // For example, with CdTime 30 and the last show 20000 ms ago, 20000 < 30000 and
                   // the ad is blocked.
                   long curTime = System.currentTimeMillis() - adObject.mLastTime;
                   if(curTime >= adObject.mAdConfigData.CdTime * 1000L)
                       return true;
                   else {
                       String check = "CheckAdStatus Ad cd! targetCd ="+adObject.mAdConfigData.CdTime+"; curTime="+curTime;
                       NFNotification.PushData("Firebase_Data_Log", "LogNormal", check);
                       NFDebug.LogD(check);
                       return false;
                   }
               }
           }
        }else{
            String check = " CheckAdStatus Ads is null！placeId:" + adData.mCpPlaceId;
            NFDebug.LogW("nf_ad_lib",NFDebug.LogAdType(adData.mType), check);
        }
        return false;
    }

    /**
     * Compares the request's mValue with Frequency using the operator that FrequencyType 100 to
     * 104 selects; any other type in 100 to 199 returns false and blocks the ad.
     */
    private boolean CheckFrequency(AdObject adObject, AdParam adData) {
        if(adObject.mAdConfigData.FrequencyType == 100) {//==
            if(adData.mValue == adObject.mAdConfigData.Frequency) return true;
        }else if(adObject.mAdConfigData.FrequencyType == 101) {//>
            if(adData.mValue > adObject.mAdConfigData.Frequency) return true;
        }else if(adObject.mAdConfigData.FrequencyType == 102) {//>=
            if(adData.mValue >= adObject.mAdConfigData.Frequency) return true;
        }else if(adObject.mAdConfigData.FrequencyType == 103) {//<
            if(adData.mValue < adObject.mAdConfigData.Frequency) return true;
        }else if(adObject.mAdConfigData.FrequencyType == 104) {//<=
            if(adData.mValue <= adObject.mAdConfigData.Frequency) return true;
        }
        return false;
    }

    /**
     * ConditionType 0 uses the condition list and 1 uses the evaluator expression; any other value
     * blocks the ad.
     */
    private boolean CheckConditions(AdObject adObject, AdParam adData) {
        if(adObject.mAdConfigData.ConditionType == 0 ) {
            return OldCheckConditions(adObject, adData);
        }else if(adObject.mAdConfigData.ConditionType == 1){
            return NFEvaluator.GetBooleanResult(GetEvaluator(adObject.mAdConfigData.Evaluator, adData));
        }
        return false;
    }

    /**
     * Evaluates strictly left to right with no precedence. The first condition sets the result,
     * and each later one joins the running result by its own extra field: "&&" means AND and
     * anything else means OR. A true result after an OR stops the loop, so later AND conditions
     * are skipped. An unknown expression counts as false. Example: Stage>=5, then GameCount%3 with
     * "&&", then RoundCount==1 with "||", given Stage 6, GameCount 4, RoundCount 1: true, then 4%3
     * is 1 so false, then true, and the loop stops.
     */
    Boolean OldCheckConditions(AdObject adObject, AdParam adData){
        boolean result = false;
        for(int i = 0; i < adObject.mAdConfigData.Conditions.size(); i++){
            AdCondition condition = adObject.mAdConfigData.Conditions.get(i);
            int value = GetParamByKey(condition, adData);
            boolean resCur = false;
            switch (condition.expression){
                case "==":
                    resCur = value == condition.value ? true : false;
                    break;
                case ">":
                    resCur = value > condition.value ? true : false;
                    break;
                case "<":
                    resCur = value < condition.value ? true : false;
                    break;
                case ">=":
                    resCur = value >= condition.value ? true : false;
                    break;
                case "<=":
                    resCur = value <= condition.value ? true : false;
                    break;
                case "!=":
                    resCur = value != condition.value ? true : false;
                    break;
                case "%":
                    resCur = value % condition.value == 0 ? true : false;
                    break;
                case "!%":
                    resCur = value % condition.value != 0 ? true : false;
                    break;
            }
            // The first condition's extra is never read.
            if(i == 0) result = resCur;
            else {
                if(condition.extra.equals("&&")){
                    result = result && resCur;
                }
                else{
                    result = result || resCur;
                    if(result){
                        break;
                    }
                }
            }
        }
        NFDebug.LogD("nf_firebase_lib", "CheckConditions:  "+ result);
        return result;
    }

    private int GetParamByKey(AdCondition condition, AdParam adData){
        return  GetParamByKey(condition.key, adData);
    }

    /**
     * Unknown or null keys give 0.
     */
    int GetParamByKey(String key , AdParam adData){
        int value = 0;
        if(Objects.equals(key, "GameCount")){
            value = adData.mGameCount;
        }
        else if(Objects.equals(key, "RoundCount")){
            value = adData.mRoundCount;
        }
        else if(Objects.equals(key, "Stage")){
            value = adData.mStage;
        }
        return value;
    }

    /**
     * Plain text replacement in the order GameCount, RoundCount, Stage; for example
     * "GameCount>=3&&Stage<10" with GameCount 4 and Stage 2 becomes "4>=3&&2<10". Any other word
     * containing these names is changed as well.
     */
    String GetEvaluator(String content, AdParam adData){
        String result = content;
        if(result.contains("GameCount")){
            result = result.replace("GameCount", String.valueOf(GetParamByKey("GameCount", adData)));
        }
        if(result.contains("RoundCount")){
            result = result.replace("RoundCount", String.valueOf(GetParamByKey("RoundCount", adData)));
        }
        if(result.contains("Stage")){
            result = result.replace("Stage", String.valueOf(GetParamByKey("Stage", adData)));
        }
        return result;
    }

    /**
     * Returns false when there is no ad component.
     */
    boolean GetCanShowAd(AdParam adData){
        boolean result = false;
        if(GetAdBase() != null){
            result = GetAdBase().CheckConfigAd(adData);
        }
        return result;
    }

    /**
     * @Description: banner int
     */
    AdParam CheckCanReplaceAdType(AdParam adParam){
        // Acts only when ad_auto_config_list is on, the requested type is swappable, and the
        // placement's configured type differs. It swaps within the pairs bottom banner and native
        // banner, top banner and native top banner, and interstitial and native interstitial. The
        // swap is kept only if the component reports the new type ready, and is otherwise undone.
        // For example, type 2 on a placement configured as 8 becomes 8 if ready and stays 2 if
        // not.
        if(GameEntry.Activity().ad_auto_config_list && GetCanReplaceAdType(adParam.mType)){
            if(mAdObjectHandlers.containsKey(adParam.mCpPlaceId)){
                AdObject object = mAdObjectHandlers.get(adParam.mCpPlaceId);
                if(object != null && object.mAdConfigData.AdType != adParam.mType) {
                    //开始检测配置 兼容多条拉取的数据
                    int oldType = adParam.mType;
                    if(adParam.mType == AdsType.AT_Banner_Bottom && object.mAdConfigData.AdType == AdsType.AT_Banner_Native){
                        adParam.mType = object.mAdConfigData.AdType;
                    }else if(adParam.mType == AdsType.AT_Banner_Native && object.mAdConfigData.AdType == AdsType.AT_Banner_Bottom){
                        adParam.mType = object.mAdConfigData.AdType;
                    }else if(adParam.mType == AdsType.AT_Banner_Top && object.mAdConfigData.AdType == AdsType.AT_Banner_Native_Top){
                        adParam.mType = object.mAdConfigData.AdType;
                    }else if(adParam.mType == AdsType.AT_Banner_Native_Top && object.mAdConfigData.AdType == AdsType.AT_Banner_Top){
                        adParam.mType = object.mAdConfigData.AdType;
                    }else if(adParam.mType == AdsType.AT_Interstitial && object.mAdConfigData.AdType == AdsType.AT_Native_Int){
                        adParam.mType = object.mAdConfigData.AdType;
                    }else if(adParam.mType == AdsType.AT_Native_Int && object.mAdConfigData.AdType == AdsType.AT_Interstitial){
                        adParam.mType = object.mAdConfigData.AdType;
                    }
                    if(oldType != adParam.mType && !GetCanShowAd(adParam)){
                        adParam.mType = oldType;
                    }
                }
            }
        }
        return adParam;
    }

    /**
     * @Description: 获取广告类型名称
     */
    public static String GetAdTypeName(@AdsType int type){
        String result = "";
        switch (type){
            case AdsType.AT_Banner_Top:
                result = "bannerTop";
                break;
            case AdsType.AT_Banner_Bottom:
                result = "banner";
                break;
            case AdsType.AT_Interstitial:
                result = "int";
                break;
            case AdsType.AT_RewardVideo:
                result = "reward";
                break;
            case AdsType.AT_FullScreenVideo:
                result = "fullScreen";
                break;
            case AdsType.AT_Splash:
                result = "splash";
                break;
            case AdsType.AT_Native:
                result = "native";
                break;
            case AdsType.AT_Banner_Native:
                result = "bannerNative";
                break;
            case AdsType.AT_Banner_Native_Top:
                result = "bannerNativeTop";
                break;
            case AdsType.AT_Interactive:
                result = "Interactive";
                break;
            case AdsType.AT_Int_RewardVideo:
                result = "reward-int";
                break;
            case AdsType.AT_Native_Int:
                result = "native-int";
                break;
            case AdsType.AT_IntGraphic:
                result = "graphic-int";
                break;

            case AdsType.Cross_Card:
                result = "crossCard";
                break;
            case AdsType.Cross_Folder:
                result = "crossFolder";
                break;
            case AdsType.Cross_Icon:
                result = "crossIcon";
                break;
            case AdsType.Cross_Icons:
                result = "crossIcons";
                break;
            case AdsType.Cross_Float:
                result = "crossFloat";
                break;

            case AdsType.IA_Icon:
                result = "IAIcon";
                break;
            case AdsType.IA_Interactive:
                result = "IAInteractive";
                break;
            case AdsType.IA_Wall:
                result = "IAWall";
                break;
            default:
                result = String.valueOf(type);
        }
        return result;
    }

    /**
     * Only these six types can be swapped by CheckCanReplaceAdType.
     */
    boolean GetCanReplaceAdType(@AdsType int type){
        return type == AdsType.AT_Banner_Bottom || type == AdsType.AT_Banner_Top || type == AdsType.AT_Interstitial || type == AdsType.AT_Banner_Native_Top || type == AdsType.AT_Banner_Native
                || type == AdsType.AT_Native_Int;
    }
}
