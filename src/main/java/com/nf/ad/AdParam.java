/*
 * A pooled, JSON-mapped request for one ad call: type, placement id, position and size, plus the
 * value, stage and counters that placement conditions are compared against. Create takes an
 * instance from the pool and clears it; Recycle returns it to the pool, and the caller must stop
 * using it after that.
 */
package com.nf.ad;

import com.alibaba.fastjson.annotation.JSONField;
import com.nf.model.ModelBase;
import com.nf.pool.ReferencePool;

public class AdParam extends ModelBase {
    @JSONField(name = "mType")
    public int mType;
    @JSONField(name = "mCpPlaceId")
    public String mCpPlaceId;
    /**
     * Compared with Frequency when a placement uses a frequency rule.
     */
    @JSONField(name = "mValue")
    public int mValue;
    @JSONField(name = "mRoundCount")
    public int mRoundCount;
    @JSONField(name = "mStage")
    public int mStage;
    @JSONField(name = "mGameCount")
    public int mGameCount;
    @JSONField(name = "mHeight")
    public int mHeight;
    @JSONField(name = "mWidth")
    public int mWidth;
    @JSONField(name = "mPosX")
    public int mPosX;
    @JSONField(name = "mPosY")
    public int mPosY;

    public static AdParam Create(){
        AdParam data = (AdParam)ReferencePool.Acquire(AdParam.class);
        data.Clear();
        return data;
    }

    public void Recycle(){
        ReferencePool.Release(this);
    }

    @Override
    public void Clear() {
        mType = 0;
        mCpPlaceId = null;
        mValue = 0;
        mRoundCount = 0;
        mStage = 0;
        mGameCount = 0;
        mHeight = 0;
        mWidth = 0;
        mPosY = 0;
        mPosX = 0;
    }

    /**
     * Takes an instance from the pool without calling Clear, and relies on every field being
     * overwritten below. A field added to the class has to be copied here too, or the clone keeps
     * whatever value the pooled instance last held.
     */
    public AdParam cloneAdParam(){
        AdParam param = (AdParam) ReferencePool.Acquire(AdParam.class);
        param.mType = mType;
        param.mCpPlaceId = mCpPlaceId;
        param.mValue = mValue;
        param.mRoundCount = mRoundCount;
        param.mStage = mStage;
        param.mGameCount = mGameCount;
        param.mHeight = mHeight;
        param.mWidth = mWidth;
        param.mPosX = mPosX;
        param.mPosY = mPosY;
        return param;
    }
}
