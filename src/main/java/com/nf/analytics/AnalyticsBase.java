/*
 * Base for analytics adapters. It adds an init-finished flag, a Google ad id field and empty
 * event, property and revenue hooks, with an overload for each payload type, so callers can report
 * through any adapter. A static session-parameter map is shared across all instances and
 * subclasses.
 */
package com.nf.analytics;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.nf.adapter.BaseAdapter;
import com.nf.analytics.model.AnalyticsModel;
import com.nf.util.NFBundle;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsBase extends BaseAdapter {
    /**
     * Because the map is static, every analytics adapter sees the same one. It is created on the
     * first add and set back to null by DeleteSessionParameter, so readers must handle null.
     */
    protected static Map<String, String> mSessionParameter;
    protected String mGoogleAdId;
    protected boolean mIsInitFinished;

    /**
     * @hide
     */
    public boolean IsInitFinished() {
        return mIsInitFinished;
    }

    ;

    public String GetGoogleAdId() {
        return mGoogleAdId;
    }

    /**
     * 子类复写
     */
    public void setGlobalProperty(String key, Object value) {

    }

    public void SetUserProperty(String key, String value) {

    }

    public static void AddSessionParameter(String key, String value) {
        if (mSessionParameter == null) {
            mSessionParameter = new HashMap<>();
        }
        mSessionParameter.put(key, value);
    }

    public static void DeleteSessionParameter() {
        if (mSessionParameter != null) {
            mSessionParameter.clear();
        }
        mSessionParameter = null;
    }

    public void OnRevenue(String platform, double value, Object extra) {

    }

    public void OnCustomRevenue(String currency, String network, double value, Object extra) {

    }

    public void OnEvent(String event) {
    }

    public void OnEvent(JSONObject nfBundle) {
    }

    public void OnEvent(String event, Bundle bundle) {

    }

    public void OnEvent(String event, org.json.JSONObject nfBundle) {

    }

    public void OnEvent(String event, String key, String value) {

    }

    public void OnEvent(String event, NFBundle bundle) {

    }

    public void OnEvent(AnalyticsModel bundle) {

    }
}
