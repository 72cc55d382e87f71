/*
 * Runs the privacy-consent check at startup through a lazily created singleton. InitSdk stores the
 * activity, listener and punished flag. It then either finishes at once, when consent was saved
 * earlier and the user is not punished, or shows a loading dialog and decides from a country code.
 * competeCountryCode matches codes against LConfig.CountryCode, while getSystemLocal asks
 * UtilMap.CheckCountry; a match, or CN/HK in debug mode, opens the consent dialog. Any other code
 * completes the flow. When a listener is set, completion runs GameEntry's OnCompliance, then the
 * listener's onComplete, then the reflective PermissionsFinish call, in that order.
 */
package com.nf.location;

import android.app.Activity;
import android.content.res.Resources;

import androidx.core.os.ConfigurationCompat;

import com.nf.adapter.BaseAdapter;
import com.nf.entry.GameEntry;
import com.nf.util.AppInfoUtil;
import com.nf.util.DeviceUtil;
import com.nf.util.NFFactory;
import com.nf.util.NFDebug;
import com.nf.util.NFSetting;
import com.nf.util.UtilMap;
import com.nf.view.LoadingDialog;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Locale;

/**
 * 隐私声明
 */
public class NFLocation extends BaseAdapter {
    private NFLocationListener mListener = null;
    private LoadingDialog mLoadingDialog;
    private boolean mIsDebug = false;
    /**
     * When true, initSdk skips the saved-consent shortcut and competeCountryCode ignores every
     * result.
     */
    private boolean mIsPunished = false;
    private boolean mIsLocalGpsNull = false;
    /**
     * Once true, an empty country code in competeCountryCode falls back to getSystemLocal;
     * initSdk's checking branch sets it, and so does an empty code that arrives with TYPE_IP.
     */
    private boolean mIsLocalIpNull = false;
    /**
     * 初始化SDK
     * @param activity
     * @param isShowLoading
     * @param isPunished 判断用户IP是否被惩罚
     * @param listener
     */
    public static void InitSdk(Activity activity, boolean isShowLoading, boolean isPunished, NFLocationListener listener){
        NFLocation.getInstance().initSdk(activity,isShowLoading, isPunished, listener);
    }
    public static NFLocationListener GetListener(){
        return NFLocation.getInstance().mListener;
    }
    private static NFLocation mLocationInstance;
    /**
     * Creates the shared instance on the first call, and again after OnDestroy has cleared it.
     */
    public static NFLocation getInstance() {
        if(mLocationInstance==null)
            mLocationInstance = new NFLocation();
        return mLocationInstance;
    }
    public NFLocation(){
        super();

        // 获取 nf_location_lib 版本信息
        String libName = "nf_location_lib";
        String className = "com.nf.location.BuildConfig";
        // Passes the library name and its BuildConfig class name to LogVersionName from
        // BaseAdapter.
        LogVersionName(libName, className);
    }

    @Deprecated
    public static void onDestory(){
        OnDestroy();
    }
    public static void OnDestroy(){
        // Activity and listener are cleared and the dialog destroyed before the singleton is
        // dropped, so a later GetListener builds a fresh instance and returns null.
        if(mLocationInstance!=null){
            mLocationInstance.mActivity = null;
            mLocationInstance.mListener = null;
            if (mLocationInstance.mLoadingDialog != null) {
                mLocationInstance.mLoadingDialog.toDestory();
            }
            mLocationInstance = null;
        }
    }
    public boolean GetStatus(){
        // Requires initSdk to have run first, since mLoadingDialog is only assigned there.
        return mLoadingDialog.mIsClose;
    }

    /**
     * 初始化SDK
     * @param activity
     * @param isShowLoading
     * @param isPunished 判断用户IP是否被惩罚
     * @param listener
     */
    private void initSdk(Activity activity, boolean isShowLoading, boolean isPunished, NFLocationListener listener){
        mActivity = activity;
        mListener = listener;
        mIsPunished = isPunished;
        // A new dialog is built on every initSdk call, and the debug flag read from resources
        // later lets CN and HK force the consent dialog.
        mLoadingDialog = new LoadingDialog().init(activity);
        mIsDebug = AppInfoUtil.GetResBool(R.bool.lib_location_debug);
        //如已经同意
        if(checkIsAccept() && !mIsPunished){
            NFDebug.LogI("NFLocation 已经显示检查隐私声明 ！！");
            if(listener!=null){
                GameEntry.Activity().OnCompliance();
                listener.onComplete();
                permissionsFinish();
            }
        }else {
            NFDebug.LogI("NFLocation 开始获取位置检查隐私声明");
            if(listener!=null) {
                listener.onCheckIng();
            }
            if(isShowLoading)
                mLoadingDialog.showLoading();

            //只获取本地
            NFDebug.LogI(">>> NFLocation 只获取本地 不请求");
            // Marks the IP result as missing, so a later empty code in competeCountryCode also
            // falls back to the device locale.
            mIsLocalIpNull = true;
            getSystemLocal();
        }
    }

    /**
     * 检查是否已经同意
     * @return
     */
    private boolean checkIsAccept(){
        // Without an activity this reports not accepted, so mActivity must be set before the
        // check, as initSdk does.
        if(mActivity!=null){
            return NFSetting.GetBool(LConfig.PRIVATE_KEY);
        }
        return false;
    }

    /**
     * 设置已经同意
     */
    public void setIsAccept(){
        // Acceptance is stored only while an activity is held, so after OnDestroy the choice is
        // not saved.
        if(mActivity!=null){
            NFSetting.SetBool(LConfig.PRIVATE_KEY,true);
        }
    }

    /**
     * 请求完成，判断是否在白名单
     * @param type
     * @param countryCode
     */
    public void competeCountryCode(int type, String countryCode){
        NFDebug.LogI("NFLocation compete countryCode ： "+countryCode+"  "+type);
        // When the flag is set, no dialog is opened or closed here and the listener is not called.
        if(mIsPunished) //惩罚为最高优先级先判断
            return;
        // Example: "fr" upper-cases to "FR", which is in LConfig.CountryCode, so the consent
        // dialog opens; "US" is not in the list, so completion runs and the loading dialog closes.
        if(countryCode!=null && !countryCode.isEmpty()){
            if(mIsDebug==true && (countryCode.toUpperCase().equals("CN") || countryCode.toUpperCase().equals("HK"))){
                //打开弹窗
                mLoadingDialog.showUI();
            }else if(Arrays.asList(LConfig.CountryCode).contains(countryCode.toUpperCase())){
                //打开弹窗
                mLoadingDialog.showUI();
            }else{
                if(mListener!=null) {
                    GameEntry.Activity().OnCompliance();
                    mListener.onComplete();
                    permissionsFinish();
                }
                mLoadingDialog.closeLoading();
            }
        }else{
            // A null or empty code with TYPE_IP sets the flag and uses the device locale; with
            // TYPE_LOCAL it falls back only if the flag was already set.
            if(type == LConfig.TYPE_IP)
                mIsLocalIpNull = true;
            if(mIsLocalIpNull){
                getSystemLocal();
            }
        }
    }


    /**
     * 检查是否被惩罚
     * @param isPunished
     */
    public void onPunishChecked(boolean isPunished){
        NFDebug.LogI("NFLocation onPunishChecked "+ isPunished);
        // Forwards the punishment result and closes the loading dialog, but does not complete the
        // consent flow.
        if(mListener!=null){
            mListener.onPunished(isPunished);
        }
        if(mLoadingDialog!=null){
            mLoadingDialog.closeLoading();
        }
    }
    /**
     * 获取系统本地区域设置
     */
    public void getSystemLocal(){
        String countryCode = DeviceUtil.GetCurCountryCode();
        // A missing device code opens the consent dialog rather than completing.
        if(countryCode!=null && !countryCode.isEmpty()){
            //测试模式下 CN， HK 强制显示
            if(mIsDebug && (countryCode.equals("CN")||countryCode.equals("HK"))){
                //打开弹窗二选一
                mLoadingDialog.showUI();
                return;
            }
            // Unlike competeCountryCode, the code is not upper-cased here, and any positive result
            // from UtilMap.CheckCountry opens the dialog.
            int countryType = UtilMap.CheckCountry(countryCode);
            if(countryType>0){
                //打开弹窗二选一
                mLoadingDialog.showUI();
            }else{
                if(mListener!=null) {
                    GameEntry.Activity().OnCompliance();
                    mListener.onComplete();
                    permissionsFinish();
                }
                //关闭弹窗
                mLoadingDialog.closeLoading();
            }
        }else
        {
            //打开弹窗二选一
            mLoadingDialog.showUI();
        }
    }

    /**
     * 获取系统的 Local
     * @return
     */
    private Locale getLocale() {
        Locale defaultLocale = null;
        // Takes the first locale of the system configuration and falls back to Locale.getDefault()
        // if that lookup throws.
        try {
            defaultLocale = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);
        }catch (Exception e){
            NFDebug.LogI("nf_location_lib",">>NFLocation getlocal err "+e.getMessage());
            defaultLocale = Locale.getDefault();
        }
        return defaultLocale;
    }

    /**
     * The reflected method is cached after the first successful lookup; if the lookup returns
     * null, it is tried again on the next call.
     */
    Method mPermissionsFinish =null;
    String classNameLocalPermissionsFinish="com.nf.service.UnitySendMessage";
    String staticMethodName_PermissionsFinish="PermissionsFinish";
    /**
     * Tells the game through UnitySendMessage.PermissionsFinish; it runs after onComplete.
     */
    protected void permissionsFinish(){
        try {
            // Invokes the static method with an empty string; any exception from the lookup or the
            // call is logged rather than thrown, so completion carries on.
            if(mPermissionsFinish == null) {
                mPermissionsFinish = NFFactory.GetStaticMethod(classNameLocalPermissionsFinish, staticMethodName_PermissionsFinish, String.class);
            }
            if(mPermissionsFinish != null) {
                mPermissionsFinish.invoke(null, "");
            }
        } catch (Exception e) {
            NFDebug.LogE("nf_location_lib", e);
        }
    }
}
