package com.nf.ad;

import com.alibaba.fastjson.annotation.JSONField;
import com.nf.model.ModelBase;
import com.nf.pool.ReferencePool;

/**
 * One ad callback as the game receives it; pooled like AdParam.
 */
public class AdInfo extends ModelBase {
    @JSONField(name = "mType")
    public int mType;
    @JSONField(name = "mStatus")
    public int mStatus;
    @JSONField(name = "mPlaceId")
    public String mPlaceId;
    @JSONField(name = "mAdPlatform")
    public String mAdPlatform;
    @JSONField(name = "mIsReady")
    public boolean mIsReady;
    /**
     * Resets to an empty text, unlike the other texts, which reset to null.
     */
    @JSONField(name = "ecpm")
    public String ecpm = "";
    @JSONField(name = "mRevenue")
    public double mRevenue;
    @JSONField(name = "mNetWorkId")
    public String mNetWorkId;
    @JSONField(name = "mFormat")
    public String mFormat;
    @JSONField(name = "adSourceName")
    public String adSourceName;
    @JSONField(name = "adUnitId")
    public String adUnitId;

    public static AdInfo Create() {
        AdInfo data = (AdInfo) ReferencePool.Acquire(AdInfo.class);
        // Cleared on acquire too, so a pooled object never carries the fields of its last use.
        data.Clear();
        return data;
    }

    /**
     * Do not touch the info after this; the next Create may hand it out again.
     */
    public static void Recycle(AdInfo info) {
        ReferencePool.Release(info);
    }

    @Override
    public void Clear() {
        mType = 0;
        mStatus = 0;
        mPlaceId = null;
        mAdPlatform = null;
        mIsReady = false;
        ecpm = "";
        mRevenue = 0;
        mNetWorkId = null;
        mFormat = null;
        adSourceName = null;
        adUnitId = null;
    }
}
