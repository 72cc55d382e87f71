/*
 * Holds per-user analytics state. It loads remote analytics configs into lists keyed by event
 * name, keeps counters in an in-memory cache backed by NFSetting, and holds a few flags. Init must
 * run before any lookup, because GetAnalyticsConfigMapList, CheckRemoteConfig and
 * CheckTotalAdsRevenue all read the map that InitRemoteConfigs fills. Configs with the daily time
 * type are also kept in mDayList, so CleanDayData can zero their four counters. Note counts and
 * note indexes share one cache map and one settings store, and differ only in which config key is
 * passed.
 */
package com.nf.user;

import com.alibaba.fastjson.JSONObject;
import com.nf.common.lib.R;
import com.nf.constant.TimeType;
import com.nf.entry.GameEntry;
import com.nf.model.AnalyticsConfig;
import com.nf.util.AppInfoUtil;
import com.nf.util.NFDebug;
import com.nf.util.NFFactory;
import com.nf.util.NFSetting;
import com.nf.util.NFTimes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class UserMgr {
    /**
     * A cache of counter values by key. A key is loaded from settings on its first read and
     * written through on every set, so for keys touched here the cache and settings hold the same
     * value.
     */
    public Map<String, Long> NoteCount = new HashMap<>();
    /**
     * Maps an event name to every config that shares it, since several remote entries can name the
     * same event.
     */
    protected Map<String, List<AnalyticsConfig>> mAnalyticsConfigMapList = new HashMap<>();
    protected List<AnalyticsConfig> mDayList = new ArrayList<>();
    // 0: not checked yet, 4: no Total_Ads_Revenue config, 5: config present
    protected int checkAdsRevenueStatus = 0;
    protected boolean mAdBlocking = false;
    /**
     * 0 means not yet resolved and 1 means the channel resource contains "BI_MI". A negative
     * result is not cached, so the resource is read again on each call.
     */
    private int mBIChannel = 0;
    private boolean _isPropertiesSet = false;
    protected boolean mIsOpenSplash = false;

    public void Init() {
        InitRemoteConfigs();
    }

    public List<AnalyticsConfig> GetAnalyticsConfigMapList(String eventName) {
        if (mAnalyticsConfigMapList.containsKey(eventName)) {
            return mAnalyticsConfigMapList.get(eventName);
        }
        return null;
    }

    private void InitRemoteConfigs() {
        // Without a loaded config nothing is registered, and every later GetAnalyticsConfigMapList
        // call returns null.
        if (GameEntry.ConfigService().GetConfig() != null) {
            JSONObject analyticsConfigs = GameEntry.ConfigService().GetConfig().getJSONObject("RemoteConfigs");
            if (analyticsConfigs != null) {
                for (String key : analyticsConfigs.keySet()) {
                    // Each entry's value is parsed as one AnalyticsConfig, and SetKeyValue runs
                    // before the config is filed, just as CheckRemoteConfig does for incoming
                    // configs.
                    AnalyticsConfig analyticsConfig = NFFactory.CreatorModel(analyticsConfigs.getString(key), AnalyticsConfig.class);
                    analyticsConfig.SetKeyValue();
                    if (mAnalyticsConfigMapList.containsKey(analyticsConfig.EventName)) {
                        Objects.requireNonNull(mAnalyticsConfigMapList.get(analyticsConfig.EventName)).add(analyticsConfig);
                    } else {
                        List<AnalyticsConfig> analyticsConfigList = new ArrayList<>();
                        analyticsConfigList.add(analyticsConfig);
                        mAnalyticsConfigMapList.put(analyticsConfig.EventName, analyticsConfigList);
                    }
                    // 101: daily counters, reset by CleanDayData
                    if (analyticsConfig.TimeType == TimeType.Day) {
                        mDayList.add(analyticsConfig);
                    }
                }
            }
        } else {
            NFDebug.LogE("nf_common_lib", "mAdSceneObject is null");
        }
    }

    /**
     * A key not yet cached is read from settings with a default of 0 and then cached. The first
     * read of an unknown event therefore returns 0, and later reads skip settings.
     */
    public Long GetNoteCount(String EventName) {
        if (NoteCount.containsKey(EventName)) {
            return NoteCount.get(EventName);
        } else {
            Long Count = NFSetting.GetLong(EventName, 0L);
            NoteCount.put(EventName, Count);
            return Count;
        }
    }

    /**
     * With add, the stored value is summed in, e.g. a stored 3 plus 2 becomes 5.
     */
    public void SetNoteCount(String EventName, Long Count, boolean add) {
        if (add) {
            Long count = GetNoteCount(EventName);
            Count += count;
        }
        NoteCount.put(EventName, Count);
        // Writing to settings after the cache keeps both in step, so the value is still there when
        // the cache is rebuilt after a restart.
        NFSetting.SetLong(EventName, Count);
    }

    /**
     * Uses the same lookup and the same map as GetNoteCount, so a count key and an index key with
     * equal names share one value.
     */
    public Long GetNoteIdx(String EventkeyObj) {
        if (NoteCount.containsKey(EventkeyObj)) {
            return NoteCount.get(EventkeyObj);
        } else {
            Long Count = NFSetting.GetLong(EventkeyObj, 0L);
            NoteCount.put(EventkeyObj, Count);
            return Count;
        }
    }

    public void SetNoteIdx(String EventkeyObj, Long Count, boolean add) {
        if (add) {
            Long count = GetNoteIdx(EventkeyObj);
            Count += count;
        }
        NoteCount.put(EventkeyObj, Count);
        NFSetting.SetLong(EventkeyObj, Count);
    }


    /**
     * Zeroes the stored and cached values. The list is cleared, so a second call does nothing
     * until configs are reloaded.
     */
    public void CleanDayData() {
        if (mDayList != null) {
            for (int i = 0; i < mDayList.size(); i++) {
                AnalyticsConfig analyticsConfig = mDayList.get(i);
                // For each daily config, the count, index, and Singular count and index keys are
                // all overwritten with 0 rather than added to.
                SetNoteCount(analyticsConfig.EventKey, 0L, false);
                SetNoteIdx(analyticsConfig.EventKeyIdx, 0L, false);
                SetNoteCount(analyticsConfig.EventSingularKey, 0L, false);
                SetNoteIdx(analyticsConfig.EventSingularKeyIdx, 0L, false);
            }
            mDayList.clear();
        }
    }

    /**
     * Parses one config and applies it only when Status is 1. It replaces the existing config with
     * the same EventKey, which moves it to the end of the list, or else appends it. If no list
     * exists yet for that event name, the config is discarded. Configs added here are never put in
     * mDayList. The elapsed time is logged in milliseconds.
     */
    public void CheckRemoteConfig(String remoteConfigData) {
        long checkTime = NFTimes.CurrentTimeMillis();
        AnalyticsConfig analyticsConfig = NFFactory.CreatorModel(remoteConfigData, AnalyticsConfig.class);
        if (analyticsConfig.Status == 1) {
            analyticsConfig.SetKeyValue();
            List<AnalyticsConfig> analyticsConfigs = GetAnalyticsConfigMapList(analyticsConfig.EventName);
            if (analyticsConfigs != null) {
                boolean empty = true;
                for (int i = 0; i < analyticsConfigs.size(); i++) {
                    AnalyticsConfig mbAnalyticsConfig = analyticsConfigs.get(i);
                    if (Objects.equals(analyticsConfig.EventKey, mbAnalyticsConfig.EventKey)) {
                        // The loop breaks right after the swap, so the indices shifted by remove
                        // are never visited.
                        analyticsConfigs.remove(mbAnalyticsConfig);
                        analyticsConfigs.add(analyticsConfig);
                        empty = false;
                        break;
                    }
                }
                if (empty) {
                    NFDebug.LogD("nf_common_lib", "CheckRemoteConfig add ", analyticsConfig.EventKey);
                    analyticsConfigs.add(analyticsConfig);
                }
            }
        }
        NFDebug.LogI("nf_common_lib_bi", "CheckRemoteConfig = " + (NFTimes.CurrentTimeMillis() - checkTime));
    }


    /**
     * Only the first call looks up the map. For example, if no "Total_Ads_Revenue" list exists,
     * the status becomes 4 and every later call returns false without another lookup.
     */
    public boolean CheckTotalAdsRevenue() {
        if (checkAdsRevenueStatus == 4) {
            return false;
        } else if (5 == checkAdsRevenueStatus) {
            return true;
        } else {
            List<AnalyticsConfig> analyticsConfigs = GetAnalyticsConfigMapList("Total_Ads_Revenue");
            if (analyticsConfigs == null) {
                checkAdsRevenueStatus = 4;
                return false;
            }
            checkAdsRevenueStatus = 5;
        }
        return true;
    }

    public void SetAdBlockingStatus(boolean isAdBlocking) {
        mAdBlocking = isAdBlocking;
        NFSetting.SetBool("AdBlocking", isAdBlocking);
    }

    public boolean GetAdBlockingStatus() {
        // The value is read from settings on each call and refreshes the field, so it reflects the
        // stored flag.
        mAdBlocking = NFSetting.GetBool("AdBlocking");
        return mAdBlocking;
    }

    public Boolean IsMiBI() {
        if (mBIChannel == 1) {
            return true;
        } else if (mBIChannel == 0) {
            // A resource value such as "X_BI_MI" matches because contains is used, which sets the
            // cached 1.
            if (AppInfoUtil.GetResStr(R.string.lib_bi_channel).contains("BI_MI")) {
                mBIChannel = 1;
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    public void setPropertiesSet(boolean propertiesSet) {
        _isPropertiesSet = propertiesSet;
    }

    public boolean getPropertiesSet() {
        return _isPropertiesSet;
    }

    public void setIsOpenSplash(boolean isOpenSplash) {
        mIsOpenSplash = isOpenSplash;
    }

    public boolean getIsOpenSplash() {
        return mIsOpenSplash;
    }
}
