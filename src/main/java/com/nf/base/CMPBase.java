/*
 * Default consent adapter. The status getters report false until a subclass sets the flags,
 * requestConsentInfoUpdate and reset do nothing, and isObtained always returns false.
 */
package com.nf.base;

import android.app.Activity;

import androidx.annotation.IntDef;

import com.nf.adapter.BaseAdapter;
import com.nf.cinterface.CallBack;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CMPBase extends BaseAdapter {
    protected boolean mIsConsentInfoUpdate;
    protected boolean isReady = false;//是否拉取政策表
    protected boolean isSureCMP = false;//是否确认埋点同意政策：cmpHasDefinedForRegion CMP have defined for current region

    public boolean getIsReady() {
        return isReady;
    }
    public boolean getIsSureCMP() {
        return isSureCMP;
    }
    public boolean getIsConsentInfoUpdate(){
        return mIsConsentInfoUpdate;
    }
    /**
     * sourceType should be one of the SourceType constants; lint checks this only at compile time,
     * because the annotation's retention is SOURCE.
     */
    public void requestConsentInfoUpdate(Activity activity, @SourceType int sourceType, CallBack cb) {

    };
    public boolean isObtained() {
        return false;
    }

    public void reset(){

    };

    /**
     * Status codes as plain ints; SOURCE retention means the annotation is gone at runtime, so any
     * int can still be passed.
     */
    @IntDef(value = {
            CMPStatus.Success,
            CMPStatus.Failure,
            CMPStatus.Error,
            CMPStatus.Sure

    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface CMPStatus {
        int Success = 0;//成功拉取政策表
        int Failure = 1;//拉取政策表失败
        int Error = 2;//出错
        int Sure =3;//确认埋点同意政策：cmpHasDefinedForRegion CMP have defined for current region
    }

    @IntDef(value = {
            SourceType.FirstFlow,//第一次弹出
            SourceType.NextFlow//第二次弹出
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceType {
         int FirstFlow = 0;
         int NextFlow = 1;

    }
}
