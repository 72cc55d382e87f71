/*
 * Base class for adapters. It holds the shared Activity, the JSON parameters and the debug and
 * init flags, and it declares empty lifecycle and setup hooks for subclasses to override. Callers
 * can call any hook on any adapter without knowing whether that adapter implements it.
 */
package com.nf.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.nf.util.NFString;

/**
 * 基础的适配类
 */
public class BaseAdapter extends VersionAdapter {
    /**
     * 父类的Activity
     */
    protected Activity mActivity;

    /**
     * 资源文件的Json
     */
    protected JSONObject mParaObject;
    protected String mParameterChannel = "";
    private String mParameter = "";
    /**
     * 是否是调试模式
     */
    protected boolean _isDebug;

    protected boolean isInit = false;

    /**
     * 获取Activity
     *
     * @return Activity
     */
    public Activity GetActivity() {
        return mActivity;
    }

    public JSONObject ParaObject() {
        return mParaObject;
    }


    /**
     * Builds the suffix lazily. For example, with mParameterChannel set to gp, the first call
     * stores and returns _gp. The result is never empty once built, so it stays cached and later
     * changes to mParameterChannel are not seen.
     */
    protected String GetParameterChannel() {
        if (NFString.IsNullOrEmpty(mParameter)) {
            mParameter = "_" + mParameterChannel;
        }
        return mParameter;
    }

    /**
     * 生命周期,在子类复写ondestroy前要掉用该方法
     */
    public void onDestroy() {
        // Clearing the field lets the Activity be garbage collected, and GetActivity returns null
        // afterwards.
        mActivity = null;
    }

    public void onStart() {

    }

    ;

    public void onPause() {

    }

    ;

    public void Init(Application para) {

    }

    public void init(Application para) {

    }

    public void init(Activity para) {

    }

    public void Init(Activity para) {
    }

    @Deprecated
    public void initApplication(Application application) {

    }

    ;

    protected void Init() {

    }

    ;

    public void onResume(Bundle savedInstanceState) {

    }

    public void myHandleMessage(Message message) {
    }

    ;

    public void handlePushData(boolean before) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    ;

    public void initSdk() {

    }

    ;

    public void onNewIntent(Intent intent) {
    }

    ;

    public void onResume() {
    }

    ;

    public void onStop() {
    }

    ;
}
