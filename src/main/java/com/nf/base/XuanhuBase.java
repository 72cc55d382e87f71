/*
 * Routes static OnEvent calls to one shared delegate instance; with no delegate set, events are
 * dropped.
 */
package com.nf.base;

import com.nf.adapter.BaseAdapter;

public class XuanhuBase extends BaseAdapter {

    static XuanhuBase mDelegate;
    /**
     * The delegate is static, so the last call replaces it for every caller.
     */
    protected void setDelegate(XuanhuBase delegate)  {
        mDelegate = delegate;
    }
    public static void OnEvent(String value) {
        if(mDelegate == null) {
            return;
        }

        mDelegate.onEvent(value);
    }

    public void onEvent(String value) {

    }

    public void onAdShow(String adType, String AdId){

    }

    public void onAdClick(String adType, String AdId){

    }

}
