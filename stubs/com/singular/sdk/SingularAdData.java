package com.singular.sdk;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Singular's ad revenue record (not served by any registry here): a JSON object that
 * holds the platform, currency and revenue it is built with and the ad's details set on it.
 */
public class SingularAdData extends JSONObject {
    public SingularAdData(String adPlatform, String currency, double revenue) {
        with("ad_platform", adPlatform);
        with("ad_currency", currency);
        with("ad_revenue", revenue);
    }

    public SingularAdData withNetworkName(String networkName) {
        return with("ad_network_name", networkName);
    }

    public SingularAdData withAdType(String adType) {
        return with("ad_type", adType);
    }

    public SingularAdData withAdGroupType(String adGroupType) {
        return with("ad_group_type", adGroupType);
    }

    public SingularAdData withImpressionId(String impressionId) {
        return with("ad_impression_id", impressionId);
    }

    public SingularAdData withAdPlacementName(String adPlacementName) {
        return with("ad_placement_name", adPlacementName);
    }

    public SingularAdData withAdUnitId(String adUnitId) {
        return with("ad_unit_id", adUnitId);
    }

    public SingularAdData withAdUnitName(String adUnitName) {
        return with("ad_unit_name", adUnitName);
    }

    public SingularAdData withAdGroupId(String adGroupId) {
        return with("ad_group_id", adGroupId);
    }

    public SingularAdData withAdGroupName(String adGroupName) {
        return with("ad_group_name", adGroupName);
    }

    public SingularAdData withAdGroupPriority(String adGroupPriority) {
        return with("ad_group_priority", adGroupPriority);
    }

    public SingularAdData withPrecision(String precision) {
        return with("ad_precision", precision);
    }

    public SingularAdData withPlacementId(String placementId) {
        return with("ad_placement_id", placementId);
    }

    private SingularAdData with(String key, Object value) {
        try {
            put(key, value);
        } catch (JSONException e) {
            Log.w("Singular", "ad data " + key + ": " + e.getMessage());
        }
        return this;
    }
}
