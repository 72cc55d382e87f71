/*
 * A pooled wrapper around one SingularAdData record that callers fill with ad revenue fields, pass
 * to the Singular SDK, then return to the pool. Create takes an instance from ReferencePool.
 * SetSingularAdData writes the core revenue keys, and the with* methods forward optional fields to
 * the wrapped record. GetSingularAdData exposes that same object rather than a copy. Recycle
 * removes every key and releases the instance, so callers must finish with the record before
 * recycling.
 */
package com.nf.singular;

import com.nf.notification.NFNotification;
import com.nf.pool.IReference;
import com.nf.pool.ReferencePool;
import com.nf.util.NFDebug;
import com.singular.sdk.SingularAdData;

import java.util.Iterator;

import org.json.JSONException;

public class SingularData extends IReference {
    /**
     * Built once with empty placeholders and reused for the instance's whole pooled life; Recycle
     * empties it instead of replacing it, which is why the field can stay final.
     */
    private final SingularAdData singularAdData = new SingularAdData("", "", 0.0);

    /**
     * The pool decides whether a recycled instance or a new one comes back; the cast relies on the
     * pool returning an object of the requested class.
     */
    public static SingularData Create() {
        return (SingularData) ReferencePool.Acquire(SingularData.class);
    }

    public SingularData() {

    }

    //渠道, 货币，收益
    public void SetSingularAdData(String adPlatform, String adCurrency, double adRevenue) {
        try {
            // Revenue and currency are each written twice, under ad_revenue/ad_currency and again
            // under r and pcc. One catch covers every put, so if any put throws, the keys after it
            // are not written.
            singularAdData.put("ad_platform", adPlatform);
            singularAdData.put("ad_currency", adCurrency);
            singularAdData.put("ad_revenue", adRevenue);
            singularAdData.put("r", adRevenue);
            singularAdData.put("pcc", adCurrency);

            // Both flags are set to true on every call, whatever the inputs, marking the record as
            // ad monetization revenue.
            singularAdData.put("is_admon_revenue", true);
            singularAdData.put("is_revenue_event", true);
            singularAdData.put("ad_mediation_platform", adPlatform);
        } catch (JSONException e) {
            NFDebug.LogE("nf_singular_lib", "Error in constructing ad data" + e);
        }
    }

    //展示的联盟
    public void withNetworkName(String networkName) {
        singularAdData.withNetworkName(networkName);
    }

    //展示的类型
    public void withAdType(String adType) {
        singularAdData.withAdType(adType);
    }

    //展示的广告分组类型
    public void withAdGroupType(String adGroupType) {
        singularAdData.withAdGroupType(adGroupType);
    }

    public void withImpressionId(String impressionId) {
        singularAdData.withImpressionId(impressionId);
    }

    //广告触发位置
    public void withAdPlacementName(String adPlacementName) {
        singularAdData.withAdPlacementName(adPlacementName);
    }

    public void withAdUnitId(String adUnitId) {
        singularAdData.withAdUnitId(adUnitId);
    }

    public void withAdUnitName(String adUnitName) {
        singularAdData.withAdUnitName(adUnitName);
    }

    public void withAdGroupId(String adGroupId) {
        singularAdData.withAdGroupId(adGroupId);
    }

    public void withAdGroupName(String adGroupName) {
        singularAdData.withAdGroupName(adGroupName);
    }

    public void withAdGroupPriority(String adGroupPriority) {
        singularAdData.withAdGroupPriority(adGroupPriority);
    }

    //展示的广告精准度
    public void withPrecision(String precision) {
        singularAdData.withPrecision(precision);
    }

    //触发位置id
    public void withPlacementId(String placementId) {
        singularAdData.withPlacementId(placementId);
    }

    public SingularAdData GetSingularAdData() {
        return this.singularAdData;
    }

    @Override
    public void Recycle() {
        try {
            // Every key is removed one by one through the iterator, including the construction
            // placeholders and any field set by a with* method, so the next user of this pooled
            // instance starts from an empty record.
            Iterator<String> iter = singularAdData.keys();
            while (iter.hasNext()) {
                iter.next();
                iter.remove();
            }
        } catch (Exception e) {
            NFDebug.LogW("nf_singular_lib", e.getMessage());
            NFNotification.PushData("Firebase_Data_Log", "LogException", e);
        }
        // Release sits after the try block, so the instance goes back to the pool whether or not
        // clearing succeeded.
        ReferencePool.Release(this);
    }

}
