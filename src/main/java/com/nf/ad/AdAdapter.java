package com.nf.ad;

import android.app.Activity;

import com.nf.adapter.BaseAdapter;
import com.nf.cinterface.AdLoadCallback;

/**
 * A bidder that an ad library asks before it loads a unit; found by class name, so a build
 * without one skips it.
 */
public abstract class AdAdapter extends BaseAdapter {
    public abstract void Init(Activity activity, String appId);

    /**
     * The library waits on this bid before loading unitId, so every call must end in onSuccess or
     * onFailure.
     */
    public abstract void LoadInterstitial(String unitId, AdLoadCallback callback);

    public abstract void LoadBanner(String unitId, AdLoadCallback callback);
}
