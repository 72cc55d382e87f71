/*
 * Tracks app running time, ad shows, level ends and purchases, and turns configured thresholds
 * into analytics events for two channels, Firebase and Singular. Init works out the days since
 * first open, sends a Retention event when that day count changes, then starts a timer that
 * reports foreground time every five seconds and drains one queued event per tick. Counting events
 * pass from SetEventName, which filters configs by status and time window, to SetAnalytics, which
 * compares the accumulated count with each channel's threshold list, and then to SendData, which
 * names the event and sends or queues it. Ad revenue takes a separate accumulate-and-flush path
 * through SendAdsRevenue and SRevenue. Events built before the analytics backend is ready wait in
 * mEventBIList until the timer sends them. initApp should run before Init, because Init reads
 * first_open_time and the timer starts from gameTime.
 */
package com.nf.analytics;

import com.alibaba.fastjson.JSONObject;
import com.nf.constant.ActivityType;
import com.nf.constant.ConditionType;
import com.nf.constant.TimeType;
import com.nf.entry.GameEntry;
import com.nf.model.AnalyticsConfig;
import com.nf.util.NFBundle;
import com.nf.util.NFDebug;
import com.nf.util.NFSetting;
import com.nf.util.NFString;
import com.nf.util.NFTimes;
import com.nf.util.evaluator.NFEvaluator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class UniversalRBI {
    public static final String TAG = "nf_common_lib_bi";

    /**
     * Once true it stays true: getIsInitAnalytics sets it and nothing resets it.
     */
    boolean isInitAnalytics = false;//是否初始化Analytics完成

    /**
     * It is synchronized because the timer thread removes entries while callers add them. It works
     * as a FIFO queue, since the timer always takes index 0.
     */
    private final List<NFBundle> mEventBIList = Collections.synchronizedList(new ArrayList<>());
    /**
     * intStart is set by IntShow and RvShow and read by adClose. gameTime marks the start of the
     * foreground span not yet reported.
     */
    private long intStart, gameTime;

    public long RunningDays() {
        return mRunningDays;
    }

    /**
     * 启用时
     */
    long mRunningDays = 0;
    /**
     * isStarTime becomes true only once Init schedules the timer, so pause accounting is skipped
     * before that.
     */
    boolean isPause = false, isStarTime = false;
    public void initApp() {
        // A stored value of 0 means unset, so the first open time is written once and kept across
        // launches.
        if (NFSetting.GetLong("first_open_time") == 0) {
            NFSetting.SetLong("first_open_time", System.currentTimeMillis());
        }
        gameTime = System.currentTimeMillis();
    }

    /**
     * 暂停时间节点
     */
    long startPauseTime, pauseTime;

    /**
     * 启用时间统计
     */
    public void onResume() {
        // The pause length is added so the next tick can subtract it. For example, pausing at
        // 10,000 ms and resuming at 13,000 ms adds 3,000 to pauseTime.
        if (isStarTime && startPauseTime > 0)
            pauseTime += System.currentTimeMillis() - startPauseTime;
        isPause = false;
    }

    public void onPause() {
        // While isPause is set, the timer tick does nothing: it neither drains the queue nor
        // reports online time.
        isPause = true;
        if (isStarTime) startPauseTime = System.currentTimeMillis();
    }

    public void Init() {
        try {
            // mRunningDays is assigned inside the log call's arguments, so the value is set
            // whenever this line runs.
            NFDebug.LogD(TAG, "running_days=", NFDebug.LogStr(mRunningDays = NFTimes.DiffDays2(NFSetting.GetLong("first_open_time"))),
                    ",first_open_time=", NFDebug.LogStr(NFSetting.GetLong("first_open_time")));
            // Comparing with the stored day count makes the Retention event and the daily data
            // reset happen once per new day, not once per launch.
            if (mRunningDays != NFSetting.GetLong("running_days")) {
                NFSetting.SetLong("running_days", mRunningDays);

                SetEventName("Retention", mRunningDays, 0, 0);

                NFSetting.SetBool("app_update_long", false);

                GameEntry.UserMgr().CleanDayData();
            }
            isStarTime = true;
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    if (!isPause) {
                        long now = System.currentTimeMillis();
                        // diff is the time since the last tick minus the time paused in between.
                        // For example, with the last tick at 0, now at 5,000 and 2,000 paused, it
                        // gives 3,000 ms.
                        long diff = now - gameTime - pauseTime;
                        // Only one bundle is sent per tick, so a backlog of four events takes
                        // about 20 seconds to drain.
                        if (getIsInitAnalytics() && !isLockRunAnalytics && mEventBIList.size() > 0) {
                            isLockRunAnalytics = true;
                            NFBundle bundle = mEventBIList.get(0);
                            mEventBIList.remove(bundle);
                            Analytics(bundle);
                            isLockRunAnalytics = false;
                        }
                        onOnlineTime(diff, now);
                        // These are reset so that each tick reports only its own span. The Online
                        // counters add the spans up in SetAnalytics.
                        pauseTime = 0;
                        gameTime = now;
                    }
                }
            };
            Timer timer = new Timer();
            // The first run comes after 1 s and then every 5 s. Each call to Init creates a
            // separate Timer.
            timer.schedule(task, 1000, 5*1000);

        } catch (Exception ex) {
            // If an exception is thrown before scheduling, no timer runs and online time is not
            // reported.
            NFDebug.LogE(TAG, "init " + ex.getMessage());
        }
    }

    public void levelEnd() {
        SetEventName("GameEnd", 1, 0, 0);
    }

    /**
     * 付费成功
     */
    public void purchase_success(String purchase_id) {
        initPurchase();
        String key = "purchase_success_times";
        analytics(key, purchase_id);

        if (purchase_ids_List != null && purchase_ids_List.containsKey(purchase_id)) {
            key = "purchase_redvenue_" + purchase_ids_List.getString(purchase_id);
            analytics(key, purchase_id);
        }
    }

    protected void SendData(final AnalyticsConfig config, final String idxKey, long idx, final String time_unit, final String logDes, final double targetValue, final double targetValue2, long count, int activityType) {
        int target = (int) targetValue2;
        // The index moves past this threshold before the send, so each list entry fires at most
        // once.
        GameEntry.UserMgr().SetNoteIdx(idxKey, idx + 1, false);

        // The key is EventKey followed by the whole-number target and the unit. For example, a
        // target of 5 with unit "m" gives the suffix "5m".
        String key = config.EventKey + target + time_unit;

        if (GameEntry.UserMgr().IsMiBI()) {//米家单独处理事件命名
            if (NFString.Equals(config.EventName, "GameEnd")) {
                if (config.TimeType == TimeType.NewUser) {
                    key = "firstday_complete_" + target;
                } else if (config.TimeType == TimeType.Lifelong) {
                    key = "game_complete_" + target;
                }
            } else if (NFString.Equals(config.EventName, "Online")) {
                if (config.TimeType == TimeType.Lifelong) {
                    // With target 10 and unit "m+" this gives "duration_10m+".
                    key = "duration_" + target + time_unit;
                }
            }
        }

        // nf_value carries the threshold truncated to an int. For Online this is milliseconds, so
        // 5 minutes gives "300000".
        NFBundle bundle = NFBundle.Create("nf_value", String.valueOf((int) targetValue));
        bundle.mEventName = key;
        bundle.mEventType = activityType;
        if (getIsInitAnalytics()) {
            Analytics(bundle);
        } else {
            mEventBIList.add(bundle);
        }

        NFDebug.LogD(TAG, logDes, key, " targetValue=", NFDebug.LogStr(targetValue), " targetValue2=", NFDebug.LogStr(targetValue2), ",curCount =", NFDebug.LogStr(count));
    }

    protected void SetAnalytics(AnalyticsConfig config, long count, int activityType, double ecpm) {
        // With the CEcpm condition, the config's evaluator must accept the given ecpm, or nothing
        // is counted or sent.
        if (config.ConditionType == ConditionType.CEcpm && !NFEvaluator.GetBooleanResult(config.Evaluator, "ecpm", ecpm))
            return;

        String storeKey = config.EventKey;
        // Singular keeps its own count key, separate from Firebase.
        if (activityType == ActivityType.Singular)
            storeKey = config.EventSingularKey;

        long curCount = GameEntry.UserMgr().GetNoteCount(storeKey);
        // Retention receives the day number itself as its count. Every other event adds count to
        // the stored total and saves the new total.
        if (!config.EventName.equals("Retention")) {
            count += curCount;
            GameEntry.UserMgr().SetNoteCount(storeKey, count, false);
        }

        String time_unit = "n";
        String idxKey = config.EventKeyIdx;
        if (activityType == ActivityType.Singular)
            idxKey = config.EventSingularKeyIdx;

        // The index is read separately per type, so Firebase and Singular advance through their
        // own lists.
        int idx = GameEntry.UserMgr().GetNoteIdx(idxKey).intValue();
        List<Double> list = null;
        if (activityType == ActivityType.Firebase)
            list = config.GetFirebaseList();
        else if (activityType == ActivityType.Singular)
            list = config.GetSingularList();
        double targetValue = 0, targetValue2 = 0;
        boolean isSend = false;

        String logDes = "BI Firebase ";
        if (activityType == ActivityType.Singular) {
            logDes = "BI Singular ";
        }
        if (list != null) {
            // Retention matches any entry rather than the indexed one. For example, with list
            // [1,3,7] and count 3, the key ends in "3d".
            if (config.EventName.equals("Retention")) {
                for (int i = 0; i < list.size(); i++) {
                    targetValue = list.get(i);
                    if (targetValue == count) {
                        targetValue2 = targetValue;
                        isSend = true;
                        time_unit = "d";
                        NFDebug.LogD(TAG, logDes, "Day", NFDebug.LogStr(count));
                        break;
                    }
                }
            } else if (idx < list.size()) {
                // Other events consume thresholds in order through idx. Once idx reaches the list
                // size, nothing more is sent for that key.
                double unit = list.get(idx);
                targetValue2 = unit;
                if (config.EventName.equals("AdsTime")) {
                    // The list holds seconds and count is in milliseconds from adClose. For
                    // example, 30 becomes 30,000, and a total of 30,001 ms or more sends.
                    targetValue = unit * 1000;
                    time_unit = "s";
                    if (count > targetValue) {
                        isSend = true;
                    }
                } else if (config.EventName.equals("Online") || config.EventName.equals("OnlineOnce")) {
                    // The list holds minutes. For example, 5 becomes 300,000 ms, and the total
                    // must be strictly greater.
                    targetValue = unit * 60 * 1000;
                    time_unit = "m";
                    if (count > targetValue) {
                        isSend = true;
                        // On the last threshold of a list of several, the event is named after the
                        // previous entry with a "+" unit, for example "5m+".
                        if (GameEntry.UserMgr().IsMiBI() && config.EventName.equals("Online") && config.TimeType == TimeType.Lifelong) {
                            if (idx > 0 && idx == list.size() - 1) {
                                targetValue2 = list.get(idx - 1);
                                time_unit += "+";
                            }
                        }
                    }
                } else {
                    // Here an exact match is required, so a total that steps over the threshold,
                    // such as from 4 to 6 with a threshold of 5, does not match.
                    targetValue = unit;
                    if (count == targetValue) {
                        isSend = true;
                    }
                }
            }
        }
        if (isSend) {
            SendData(config, idxKey, idx, time_unit, logDes, targetValue, targetValue2, count, activityType);
        }
    }

    protected void SetFirebaseAnalytics(AnalyticsConfig config, long count, double ecpm) {
        // A config without a Firebase list is skipped here, so SetAnalytics always sees a list for
        // its activity type.
        if (config.GetFirebaseList() == null)
            return;
        SetAnalytics(config, count, ActivityType.Firebase, ecpm);
    }

    protected void SetSingularAnalytics(AnalyticsConfig config, long count, double ecpm) {
        if (config.GetSingularList() == null)
            return;
        SetAnalytics(config, count, ActivityType.Singular, ecpm);
    }

    protected void SetEventName(String eventName, long initCount, long time, double ecpm) {
        List<AnalyticsConfig> list = GameEntry.UserMgr().GetAnalyticsConfigMapList(eventName);
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                AnalyticsConfig config = list.get(i);

                // Only configs with Status 1 are processed.
                if (config.Status != 1)
                    continue;
                // Lifelong and Day configs are handled the same way here. Time types other than
                // these and NewUser, such as EveryTotal, are ignored.
                if (config.TimeType == TimeType.Lifelong || config.TimeType == TimeType.Day) {
                    SetFirebaseAnalytics(config, initCount, ecpm);
                    SetSingularAnalytics(config, initCount, ecpm);
                } else if (config.TimeType == TimeType.NewUser) {
                    long first_open = NFSetting.GetLong("first_open_time");
                    // Callers passing 0 get the current time, which onOnlineTime avoids by passing
                    // the tick time.
                    if (time == 0)
                        time = NFTimes.CurrentTimeMillis();
                    // TimeValue is in hours. For example, 24 allows events only within 86,400,000
                    // ms of first open.
                    if ((time - first_open) <= (config.TimeValue * 3600000L)) {
                        SetFirebaseAnalytics(config, initCount, ecpm);
                        SetSingularAnalytics(config, initCount, ecpm);
                    }
                }
            }
        }
    }

    protected void SRevenue(AnalyticsConfig config, int activityType, double value) {
        List<Double> list = null;
        String prefix = "";
        if (activityType == ActivityType.Firebase) {
            list = config.GetFirebaseList();
            prefix = "FF";
        } else if (activityType == ActivityType.Singular) {
            list = config.GetSingularList();
            prefix = "SS";
        }
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                double target = list.get(i);
                // The decimal point is removed from the threshold's text form, so 0.01 becomes
                // "001".
                String num = String.valueOf(target).replace(".", "");
                String key = config.EventName + "_" + num;
                String cacheKey;
                // The Firebase pass keeps this key's total in the cache entry that FirebaseManager
                // uses; the Singular pass keeps its own.
                if (activityType == ActivityType.Firebase && key.equals("Total_Ads_Revenue_001")) {
                    cacheKey = "TaichiTroasCache";
                }else{
                    cacheKey = prefix + key;
                }
                double revenue = NFSetting.GetFloat(cacheKey);
                // The new total is this value plus the stored total for this channel and
                // threshold.
                float total = (float) (revenue + value);
                // the stored total with this value added is checked
                if (total > target) {
                    // For example, with a target of 0.01, a stored 0.008 and a value of 0.003, the
                    // total is 0.011, so the event carries 0.011 and the cache returns to 0.
                    NFBundle bundle = NFBundle.Create("currency", "USD");
                    bundle.bundle().putDouble("value", total);
                    bundle.mEventName = key;
                    bundle.mEventType = activityType;
                    if (getIsInitAnalytics()) {
                        Analytics(bundle);
                    } else {
                        mEventBIList.add(bundle);
                    }
                    NFSetting.SetFloat(cacheKey, 0f);
                } else {
                    // Below the threshold the value is only accumulated, under a per-type prefix
                    // so the FF and SS totals stay apart.
                    NFSetting.SetFloat(cacheKey, total);
                }
            }
        }
    }

    public void SendAdsRevenue(String eventName, double value) {
        List<AnalyticsConfig> list = GameEntry.UserMgr().GetAnalyticsConfigMapList(eventName);
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                AnalyticsConfig config = list.get(i);
                // Only active EveryTotal configs take part in revenue tracking.
                if (config.Status != 1 || config.TimeType != TimeType.EveryTotal)
                    continue;
                // Each value is added to the Firebase and Singular caches separately, so each
                // channel crosses its thresholds on its own.
                SRevenue(config, ActivityType.Firebase, value);
                SRevenue(config, ActivityType.Singular, value);
            }
        }
    }

    public void IntShow(double ecpm) {
        // IntShow and RvShow share intStart, so adClose measures from whichever show was most
        // recent.
        intStart = NFTimes.CurrentTimeMillis();
        SetEventName("IntShow", 1, 0, ecpm);
    }

    public void adClose() {
        long diff = NFTimes.CurrentTimeMillis() - intStart;
        // AdsTime receives the ad duration in milliseconds, which SetAnalytics compares with the
        // seconds list times 1000.
        SetEventName("AdsTime", diff, 0, 0);
    }

    public void RvShow(double ecpm) {
        intStart = NFTimes.CurrentTimeMillis();
        SetEventName("RvShow", 1, 0, ecpm);
    }

    /**
     * 时间统计事件
     *
     * @param count 时长
     * @param time  当前时间戳
     */
    private void onOnlineTime(long count, long time) {
        // Both online events receive the same span and the tick's own time, which the NewUser
        // window check uses.
        SetEventName("Online", count, time, 0);
        SetEventName("OnlineOnce", count, time, 0);
    }

    @Deprecated
    public void analytics(String key, String value) {
        NFBundle bundle = NFBundle.Create("nf_value", value);
        if (GameEntry.FBBase() != null)
            GameEntry.FBBase().OnEvent(key, bundle);
        if (GameEntry.HPAnalytics() != null)
            GameEntry.HPAnalytics().OnEvent(key, bundle);
        bundle.recycle();
    }

    protected void Analytics(NFBundle bundle) {
        if (bundle.mEventType == ActivityType.Firebase) {
            if (GameEntry.FBBase() != null)
                GameEntry.FBBase().OnEvent(bundle.mEventName, bundle);
            if (GameEntry.HPAnalytics() != null)
                GameEntry.HPAnalytics().OnEvent(bundle.mEventName, bundle);
        } else if (bundle.mEventType == ActivityType.Singular) {
            // Singular receives only the event name; the bundle's parameters are not passed on.
            AnalyticsBase base = GameEntry.Adapter().AnalyticsBase("nf_singular_lib");
            if (base != null)
                base.OnEvent(bundle.mEventName);
        }
        // The bundle is recycled after either path, so it must not be used after this call.
        bundle.recycle();
    }

    public boolean getIsInitAnalytics() {
        if (!isInitAnalytics) {
            // Readiness depends only on the Firebase base, even for Singular events.
            isInitAnalytics = GameEntry.FBBase() != null && GameEntry.FBBase().IsInitFinished();
        }
        return isInitAnalytics;
    }

    boolean isLockRunAnalytics = false;

    /**
     * -------------------------------------------------------------------------------------
     * 统计实例
     * -------------------------------------------------------------------------------------
     */
    private JSONObject purchase_ids_List = null;
    private boolean isReadPurchase = false;
    private void initPurchase() {
    }


}
