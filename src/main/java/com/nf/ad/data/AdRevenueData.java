/*
 * Holds one ad revenue record in plain fields and takes it from a shared pool. Create gets an
 * instance from ReferencePool and resets it with Clear, so a reused object never keeps values from
 * its last use. Recycle gives it back, and the caller must stop touching it after that.
 */
package com.nf.ad.data;

import com.nf.analytics.model.AnalyticsModel;
import com.nf.pool.ReferencePool;

public class AdRevenueData extends AnalyticsModel {

    public static AdRevenueData Create() {
        AdRevenueData bundle = (AdRevenueData) ReferencePool.Acquire(AdRevenueData.class);
        bundle.Clear();
        return bundle;
    }

    public void Recycle() {
        ReferencePool.Release(this);
    }

    /**平台AdMob、MAX、IronSource...等*/
    public String adPlatform;

    public String currency;

    /**广告收益*/
    public double revenue;

    /**广告类型：Rv、I、B、MREC...等*/
    public String adType;

    public String adUnitId;

    /**展示该广告广告源网络的名称*/
    public String networkName;

    public String adGroupId;

    /**此次广告展示的唯一ID*/
    public String impressionId;

    public String adPlacementName;

    @Override
    public void Clear() {
        adPlatform = null;
        currency = null;
        revenue = 0;
        adType = null;
        adUnitId = null;
        networkName = null;
        adGroupId = null;
        impressionId = null;
        adPlacementName = null;
    }
}
