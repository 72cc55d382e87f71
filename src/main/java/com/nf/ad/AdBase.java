package com.nf.ad;

import android.app.Activity;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.nf.adapter.BaseAdapter;
import com.nf.constant.NFStatus;
import com.nf.entry.GameEntry;
import com.nf.event.NFEvent;
import com.nf.model.NFParamAd;
import com.nf.util.NFDebug;
import com.nf.util.NFString;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of an ad library: it keeps the library's ad units, keyed "type_idx" (idx counts from 1 in
 * the order of the unit ids in the library's config block), and takes the game's ad calls.
 */
public class AdBase extends BaseAdapter {
    /** Message that carries an ad unit's delayed "Init" or "Load" back to the library. */
    public static final int MSG_AD_ACTION = 8003;

    public String mTagName = "nf_ad_lib";
    protected AdListener mListener;
    protected boolean mIsDebug = false;
    protected boolean mIsLowEndDevice = false;
    /**
     * A linked map keeps the creation order, so init and lifecycle calls reach the units in config
     * order.
     */
    protected final Map<String, AdInterface> mAdObjs = new LinkedHashMap<>();

    @Override
    public void Init(Activity pActivity) {
        mActivity = pActivity;
    }

    public void setListener(AdListener listener) {
        mListener = listener;
    }

    public AdListener getListener() {
        return mListener;
    }

    public boolean GetIsLowEndDevice() {
        return mIsLowEndDevice;
    }

    /**
     * Creates one unit of the class for each unit id listed under the config key, a JSON array of
     * {"Value", "LowValue", "Requests", "Delay"}; a missing key creates none.
     */
    protected void CreatorAd(String configKey, Class<? extends AdInterface> clazz, int type) {
        // A missing config object and an empty key both create no units.
        String value = mParaObject == null ? null : mParaObject.getString(configKey);
        if (NFString.IsNullOrEmpty(value)) {
            return;
        }
        try {
            // A parse or constructor error is caught below; the units made before it stay in the
            // map.
            List<NFParamAd> params = JSON.parseArray(value, NFParamAd.class);
            for (int i = 0; i < params.size(); i++) {
                AdInterface obj = clazz.getConstructor(Activity.class, NFParamAd.class, int.class)
                        .newInstance(mActivity, params.get(i), type);
                // For example, two units of type 3 get keys "3_1" and "3_2". GetAdObj and the
                // delayed messages look units up by this text.
                String mapKey = type + "_" + (i + 1);
                obj.SetMapKey(mapKey);
                obj.SetIdx(i + 1);
                obj.AutoInit = GameEntry.Activity().lib_open_show_loading ? NFStatus.Ad_ShowLoading : NFStatus.Ad_AutoInit;
                mAdObjs.put(mapKey, obj);
            }
        } catch (Exception e) {
            NFDebug.LogE(mTagName, "CreatorAd " + configKey + " error: " + e);
        }
    }

    protected void InitNewObjEnd() {
        NFDebug.LogD(mTagName, "ad units: " + mAdObjs.keySet());
    }

    /**
     * Called once the SDK is ready: each unit is set up and starts loading on the main thread, and
     * a debug build of the library shows the ad inspector button.
     */
    protected void InitSubSdK() {
        GameEntry.Activity().SetInspectorButton(mIsDebug);
        // The map is walked when the post runs, so any unit added before then is set up too.
        GameEntry.Handler().postMain(() -> {
            for (AdInterface obj : mAdObjs.values()) {
                obj.initAd();
            }
        });
    }

    public AdInterface GetAdObj(int type, int idx) {
        return GetAdObj(type, idx, true);
    }

    /**
     * Falls back to the type's first unit when the index has none; with init, a unit that is not
     * set up yet is set up first.
     */
    public AdInterface GetAdObj(int type, int idx, boolean init) {
        AdInterface obj = mAdObjs.get(type + "_" + idx);
        // Index 1 is not retried, as it is itself the fallback; a type with no units gives null.
        if (obj == null && idx != 1) {
            obj = mAdObjs.get(type + "_1");
        }
        if (obj != null && init && !obj.IsInit()) {
            obj.initAd();
        }
        return obj;
    }

    public AdInterface GetAdObj(int type, int idx, String cpPlaceId) {
        // A placement id wins over idx; an empty one uses idx as given.
        return GetAdObj(type, NFString.IsNullOrEmpty(cpPlaceId) ? idx : GetPlaceIdx(cpPlaceId));
    }

    /**
     * The unit index a placement asks for in the placement config (AdIdx), 1 when it gives none.
     */
    public int GetPlaceIdx(String cpPlaceId) {
        AdObject adObject = GameEntry.AdManager().GetAdObject(cpPlaceId);
        if (adObject != null && adObject.mAdConfigData != null && adObject.mAdConfigData.AdIdx > 0) {
            return adObject.mAdConfigData.AdIdx;
        }
        return 1;
    }

    public void SendMessageDelayed(String mapKey, String action, int type, long delayMillis) {
        // myHandleMessage reads the unit key back from mEventName and the action from mType.
        GameEntry.Activity().SendMessageDelayed(MSG_AD_ACTION, new NFEvent(mapKey, action, type), delayMillis);
    }

    @Override
    public void myHandleMessage(Message message) {
        // Other codes and payloads are left to other handlers; an unknown key or an action other
        // than Init or Load does nothing.
        if (message.what != MSG_AD_ACTION || !(message.obj instanceof NFEvent)) {
            return;
        }
        NFEvent event = (NFEvent) message.obj;
        AdInterface obj = mAdObjs.get(event.mEventName);
        if (obj == null) {
            return;
        }
        if ("Init".equals(event.mType)) {
            obj.initAd();
        } else if ("Load".equals(event.mType)) {
            obj.loadAd();
        }
    }

    /**
     * Tells the game that a show was refused (status Ad_Failed).
     */
    public void OnFailed(int type, String cpPlaceId) {
        // With no listener set, the refusal is dropped.
        if (mListener != null) {
            AdInfo adInfo = AdInfo.Create();
            adInfo.mType = type;
            adInfo.mPlaceId = cpPlaceId;
            adInfo.mStatus = AdsStatus.Ad_Failed;
            mListener.AdStatusListen(adInfo);
            // The info goes back to the pool once the listener returns, so the listener must copy
            // what it keeps.
            AdInfo.Recycle(adInfo);
        }
    }

    /**
     * These defaults do nothing and report nothing ready; a library overrides the calls it
     * supports.
     */
    public void showAd(int type, String cpPlaceId) {
    }

    public void closeAd(int type) {
    }

    public boolean checkAD(int type, String cpPlaceId) {
        return false;
    }

    public void onLoadAD(int type, String cpPlaceId) {
    }

    public void ShowConfigAd(AdParam adParam) {
    }

    public void CloseConfigAd(AdParam adParam) {
    }

    public boolean CheckConfigAd(AdParam adParam) {
        return false;
    }

    public void OnLoadConfigAd(AdParam adParam) {
    }

    public void ShowAdInspector() {
    }

    /**
     * A native banner that has nothing loaded yet waits for its load to show.
     */
    public void ChangeScene(AdInterface obj) {
        obj.loadAd();
    }

    @Override
    public void onResume() {
        for (AdInterface obj : mAdObjs.values()) {
            obj.onResume();
        }
    }

    @Override
    public void onPause() {
        for (AdInterface obj : mAdObjs.values()) {
            obj.onPause();
        }
    }

    @Override
    public void onStop() {
        for (AdInterface obj : mAdObjs.values()) {
            obj.onStop();
        }
    }

    @Override
    public void onDestroy() {
        for (AdInterface obj : mAdObjs.values()) {
            obj.onDestroy();
        }
        // The units are destroyed before the base adapter.
        super.onDestroy();
    }
}
