/*
 * Base class whose share hooks (activity, application, lifecycle, login) do nothing, with a static
 * delegate slot and a share callback kept in mCallBack for subclasses.
 */
package com.nf.analytics.um;

import android.app.Activity;
import android.app.Application;

import com.nf.cinterface.ShareCallBack;

public class UMShareBase {
    static UMShareBase _ourInstance ;
    protected ShareCallBack mCallBack = null;
    public void setDelegate(UMShareBase obj){_ourInstance = obj;}
    public static UMShareBase getDelegate(){return _ourInstance;}

    public UMShareBase() {
    }
    /**
     * True once setCallBack has stored a non-null callback; passing null to setCallBack clears it
     * again.
     */
    public boolean isSetCallBack(){
        return mCallBack != null;
    }
    public void setCallBack(ShareCallBack callback){
        mCallBack = callback;
    }
    public void initActivity(Activity pActivity){}
    public void initApplication(Application application){}
    public void onResume(){}
    public void onPause(){}
    public void onDestroy(){}
    public void onLogin(int type){}
}
