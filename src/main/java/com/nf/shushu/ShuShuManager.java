/*
 * Bridges the game's event bus to the TDAnalytics SDK through a lazily created singleton.
 * initAnalytics must run first: it subscribes onEvent to the "ShuShuOnEvent" notification, reads
 * the app id, debug flag and region-to-server maps from config, and initialises the SDK. Incoming
 * events are routed by type to tracking, super-property or user-property helpers, which turn
 * Bundle values into JSON through parseValue. Super, action-public and user properties live in
 * long-lived JSONObjects that grow across calls and are resent whole, and action-public values
 * also reach events through the dynamic super-properties callback.
 */
package com.nf.shushu;

import android.app.Activity;
import android.os.Bundle;

import cn.thinkingdata.analytics.TDAnalytics;
import cn.thinkingdata.analytics.TDConfig;

import com.alibaba.fastjson.JSON;
import com.nf.analytics.AnalyticsBase;
import com.nf.entry.GameEntry;
import com.nf.event.NFEvent;
import com.nf.notification.NFNotification;
import com.nf.util.AppInfoUtil;
import com.nf.util.NFBundle;
import com.nf.util.NFDebug;
import com.nf.util.NFString;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Set;

public class ShuShuManager extends AnalyticsBase {

    /**
     * Used both as the log tag and as the key under which the singleton is registered with the
     * adapter registry in getInstance.
     */
    private final static String TAG = "nf_shushu_lib";
    private String mAppId = "";
    private boolean mIsDebug = false;
    private String mDeviceId = "";
    /**
     * Collects every key given to pushPublicProperties; setPublicEvent() sends the whole object,
     * so earlier keys are resent with each update.
     */
    private final JSONObject mSuperProperties = new JSONObject();
    /**
     * The dynamic super-properties callback returns this same object, so a put here is seen by the
     * next tracked event without registering again.
     */
    private final JSONObject mActionPublics = new JSONObject();
    /**
     * Filled by pushUserProperties and sent whole by setUserProperties(), so every userSet carries
     * all keys collected so far.
     */
    private final JSONObject mUserProperties = new JSONObject();
    private static ShuShuManager instance = null;

    public static ShuShuManager getInstance() {
        // 当第一次使用的时候需要加入
        if(instance == null){
            // Adapter registration and the properties-set flag happen once, only on the call that
            // creates the instance.
            instance = new ShuShuManager();
            GameEntry.Adapter().AddAdapters(TAG, instance);
            GameEntry.UserMgr().setPropertiesSet(true);
        }
        return instance;
    }

    public ShuShuManager() {
        super();
        LogVersionName(TAG, "com.nf.shushu.BuildConfig");
    }

    public static void InitAnalytics(Activity activity){
        getInstance().initAnalytics(activity);
    }


    /**
     * If a lookup throws, the exception is printed and the fields keep their defaults, so init
     * still runs with them.
     */
    private void loadConfig(){
        try{
            String appId = GameEntry.ConfigService().GetOtherString("lib_shushu_appid");
            // A null or empty id leaves mAppId unchanged and is only logged.
            if(!NFString.IsNullOrEmpty2(appId)){
                mAppId = appId;
            }else {
                NFDebug.LogE(TAG, "shushu app id is null");
            }
            mIsDebug = AppInfoUtil.GetMetaBool("lib_shushu_debug");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    protected void initAnalytics(Activity activity){
        // The handler is given by name as a string, so renaming onEvent must be matched here.
        NFNotification.Subscribe("ShuShuOnEvent",this,"onEvent");
        // An activity set earlier is kept; a later call with another activity does not replace it.
        if (mActivity == null) {
            mActivity = activity;
        }
        // Must come before TDConfig.getInstance and the debug check below, which read mAppId and
        // mIsDebug.
        loadConfig();
        try {
            String countryConfig = GameEntry.ConfigService().GetOtherString("lib_shushu_country_config");
            com.alibaba.fastjson.JSONObject jsonConfig = null;
            if(!NFString.IsNullOrEmpty2(countryConfig)){
                 jsonConfig = JSON.parseObject(countryConfig);
            }
            String remoteConfig = GameEntry.ConfigService().GetOtherString("lib_shushu_server");
            com.alibaba.fastjson.JSONObject jsonParams = null;
            if(!NFString.IsNullOrEmpty2(remoteConfig)){
                jsonParams = JSON.parseObject(remoteConfig);
            }
            // Two-step lookup: region selects a cluster name from the country map, the cluster
            // selects a server URL. With country map {"BR":"sa"}, region "BR" gives cluster "sa"
            // and the URL under "sa"; a region absent from the map, or no map at all, falls back
            // to the cluster "Default".
            String region = TDAnalytics.getLocalRegion();
            String cluster = null;
            if(jsonConfig != null){
                cluster = jsonConfig.getString(region);
            }
            if(cluster == null) cluster = "Default";
            String serverUrl = null;
            if(jsonParams != null){
                serverUrl = jsonParams.getString(cluster);
            }
            // A missing URL is only logged; the SDK is still configured with a null server URL.
            if(serverUrl == null){
                NFDebug.LogE(TAG, "server is null");
            }
            // Region and chosen cluster are handed to the base class as session parameters, so
            // they are recorded even when no URL was found.
            AddSessionParameter("ta_local_region", region);
            AddSessionParameter("ta_cluster_region", cluster);

            TDConfig config = TDConfig.getInstance(mActivity, mAppId, serverUrl);
            if(mIsDebug){
                config.setMode(TDConfig.ModeEnum.DEBUG);
            }
            config.setMutiprocess(true);
            TDAnalytics.init(config);
            // A value of 1 selects the smaller mask and skips fragment screen tracking; any other
            // value enables the larger mask plus fragment view tracking.
            int trackEventType = AppInfoUtil.GetResInt(R.integer.TrackEventType);
            // auto-track event type bitmasks
            if( trackEventType == 1){
                TDAnalytics.enableAutoTrack(51);
            }else{
                TDAnalytics.enableAutoTrack(63);
                TDAnalytics.trackFragmentAppViewScreen();
            }
            TDAnalytics.enableLog(mIsDebug);
            // Read only after init; if anything above throws, mDeviceId keeps its previous value
            // and the callback below is not registered.
            mDeviceId = TDAnalytics.getDeviceId();
            setSuperPropertiesTracker();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getDeviceId(){
        return mDeviceId;
    }

    /**
     * Payload positions depend on the type: LogEvent_NFBundle reads the name at 0 and an NFBundle
     * at 1, the other bundle types read the NFBundle at 0. A wrong cast or null bundle throws
     * inside the try and the event is dropped after the stack trace is printed.
     */
    private void onEvent(NFEvent event) {
        if(event!=null){
            try {
                switch (event.mType){
                    case "LogEvent":
                        logNormalEvent(event.getString(0), null);
                        break;
                    case "LogEvent_NFBundle":
                        NFBundle nfParam = (NFBundle) event.getObject(1);
                        logNormalEvent(event.getString(0),nfParam.bundle());
                        break;
                    case "PublicEvent":
                        NFBundle nfPublicEvent = (NFBundle) event.getObject(0);
                        logPublic(nfPublicEvent.bundle());
                        break;
                    case "LogActionPublicEvent":
                        NFBundle nfActPublicEvent = (NFBundle) event.getObject(0);
                        logActivePublic(nfActPublicEvent.bundle());
                        break;
                    case "UserProperties":
                        NFBundle nfUserProperties = (NFBundle) event.getObject(0);
                        logUserProperties(nfUserProperties.bundle());
                        break;
                    case "UserPropertiesOnce":
                        NFBundle nfUserPropertiesOnce = (NFBundle) event.getObject(0);
                        setUserPropertiesOnce(nfUserPropertiesOnce.bundle());
                        break;
                    case "UserPropertiesAdd":
                        NFBundle nfUserPropertiesAdd = (NFBundle) event.getObject(0);
                        setUserPropertiesAdd(nfUserPropertiesAdd.bundle());
                        break;
                    case "SetUserID":
                        SetUserID(event.getString(0));
                        break;
                    // Unknown types are tracked as plain events named by the first string
                    // argument.
                    default:
                        logNormalEvent(event.getString(0),null);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * A null or empty bundle tracks the name alone. Only String values pass through parseValue;
     * other types go in as they are, so an int 3 stays 3 and the string "3" becomes 3.
     */
    private void logNormalEvent(String key, Bundle bundle) {
        try {
            JSONObject jsonParam = null;
            if(bundle!=null && bundle.size()>0){

                jsonParam = new JSONObject();
                Set<String> keys = bundle.keySet();

                for(String k:keys){
                    Object ob = bundle.get(k);
                    if( ob instanceof String) {
                        jsonParam.put(k,parseValue(String.valueOf(ob)));
                    }else{
                        jsonParam.put(k,ob);
                    }
                }
            }

            if (jsonParam == null) {
                NFDebug.LogD(TAG,"track:",key);
                TDAnalytics.track(key);
            } else {
                NFDebug.LogD(TAG,"track:",key,", params:",NFDebug.LogStr(jsonParam));
                TDAnalytics.track(key,jsonParam);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Unlike logNormalEvent, every value, whatever its type, goes through String.valueOf then
     * parseValue: Boolean true becomes "true" and then Boolean again, and a null value becomes the
     * string "null".
     */
    private void logPublic(Bundle bundle) {
        try {

            if(bundle!=null){
                    Set<String> keys = bundle.keySet();

                    for(String k:keys){
                        Object ob = bundle.get(k);
                        pushPublicProperties(k, parseValue(String.valueOf(ob)));
                    }
                setPublicEvent();
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Values are accumulated into mActionPublics, which the dynamic super properties hand to every
     * later event.
     */
    private void logActivePublic(Bundle bundle){
        try {
            if(bundle!=null){
                Set<String> keys = bundle.keySet();

                for(String k:keys){
                    Object ob = bundle.get(k);
                    setActionPublicEvent(k, parseValue(String.valueOf(ob)), false);
                }
                // Pushes mSuperProperties, not mActionPublics, as static super properties; the
                // action values reach events through the dynamic callback.
                setPublicEvent();
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void logUserProperties(Bundle bundle){
        try{
            if(bundle != null){
                    Set<String> keys = bundle.keySet();

                    for(String k:keys){
                        Object ob = bundle.get(k);
                        pushUserProperties(k, parseValue(String.valueOf(ob)));
                    }
                setUserProperties();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void pushPublicProperties(String key, Object value){
        try{
            mSuperProperties.put(key,value);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setPublicEvent(){
        try{
            TDAnalytics.setSuperProperties(mSuperProperties);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sends only this one key and does not record it in mSuperProperties, so the next
     * setPublicEvent() does not carry it.
     */
    public void  setPublicEvent(String key, Object value) {
        JSONObject jsonParam = new JSONObject();
        try{
            jsonParam.put(key,value);
            TDAnalytics.setSuperProperties(jsonParam);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Acts on the SDK only; mSuperProperties keeps the key, so a later setPublicEvent() sends it
     * again.
     */
    public void unSetPublicEvent(String key){
        try{
            TDAnalytics.unsetSuperProperty(key);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Same as unSetPublicEvent: the local mSuperProperties is not emptied and is resent on the
     * next setPublicEvent().
     */
    public void clearAllPublicEvent(){
        try{
            TDAnalytics.clearSuperProperties();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * With apply false the value is only stored for the dynamic callback; with apply true the
     * whole mActionPublics is also sent as static super properties.
     */
    public void setActionPublicEvent(String key, Object value, boolean apply){
        try{
            mActionPublics.put(key, value);
            if(apply) {
                TDAnalytics.setSuperProperties(mActionPublics);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void setSuperPropertiesTracker(){
        try{
            // Returns the live object rather than a copy, so later puts to mActionPublics show up
            // in events tracked afterwards.
            TDAnalytics.setDynamicSuperProperties(()->{
                return mActionPublics;
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

     /**
      * Starts the SDK's timer for this event name, to be closed by a later track of the same name.
      */
     public void starEventTime(String key){
        try{
            TDAnalytics.timeEvent(key);
        }catch(Exception e){
            e.printStackTrace();
        }
     }

    public void pushUserProperties(String key, Object value){
        try{
            mUserProperties.put(key, value);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setUserProperties(){
        try{
            NFDebug.LogD(TAG,"userSet:",NFDebug.LogStr(mUserProperties));
            TDAnalytics.userSet(mUserProperties);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sends a single key and does not add it to mUserProperties.
     */
    public void setUserProperties(String key, Object value) {
        JSONObject jsonParam = new JSONObject();
        try{
            jsonParam.put(key,value);
            TDAnalytics.userSet(jsonParam);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Created on first use and never cleared, so each call resends every once-key collected so far
     * together with the new ones; a null bundle still creates it but sends nothing.
     */
    JSONObject onceProperties;
    private void setUserPropertiesOnce(Bundle bundle){
        try{
            if(onceProperties == null){
                onceProperties = new JSONObject();
            }
            if(bundle != null){
                Set<String> keys = bundle.keySet();
                for(String k:keys){
                    Object ob = bundle.get(k);
                    onceProperties.put(k,parseValue(String.valueOf(ob)));
                }
                NFDebug.LogD(TAG,"userSetOnce:",NFDebug.LogStr(onceProperties));
                TDAnalytics.userSetOnce(onceProperties);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    //Account ID
    private void SetUserID(String userID){
        try {
            NFDebug.LogD(TAG,"userid:",NFDebug.LogStr(userID));
            TDAnalytics.login(userID);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setUserPropertiesOnce(String key, Object value) {
        JSONObject jsonParam = new JSONObject();

        try{
            jsonParam.put(key, value);
            TDAnalytics.userSetOnce(jsonParam);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh object on each call, so only the given keys are sent; parseValue turns "5"
     * into 5 so it arrives as a number. A null bundle sends nothing.
     */
    public void setUserPropertiesAdd(Bundle bundle){
        JSONObject jsonParam = new JSONObject();
        if(bundle != null) {
            try{
                Set<String> keys = bundle.keySet();
                for(String k:keys){
                    Object ob = bundle.get(k);
                    jsonParam.put(k, parseValue(String.valueOf(ob)));
                }
                NFDebug.LogD(TAG,"userAdd:",NFDebug.LogStr(jsonParam));
                TDAnalytics.userAdd(jsonParam);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void addUserPropertiesKey(String key, String value) {
        JSONArray jsonArray;
        try{
            jsonArray = new JSONArray("[\"apple\", \"ball\"]");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_list", jsonArray);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Unlike most helpers here, there is no try/catch, so an exception from the SDK reaches the
     * caller.
     */
    public void unSetUserProperty(String key) {
        TDAnalytics.userUnset(key);
    }

    public void deleteUser() {
        TDAnalytics.userDelete();
    }

    /**
     * Numeric strings try int first, then double: "12" gives Integer 12; a string that IsNumeric
     * accepts but int cannot hold, such as "3000000000", fails parseInt and gives Double 3.0E9. If
     * both parses fail, the original string is returned.
     */
    public Object parseValue(String s){
        if(NFString.IsNumeric(s)){
            try{
                return  Integer.parseInt(s);
            }catch (Exception e){
                NFDebug.LogW(TAG,"parseValue int fail:",e.getMessage());
                try{
                    return  Double.parseDouble(s);
                }catch (Exception e2){
                    NFDebug.LogW(TAG,"parseDouble int fail:",e2.getMessage());
                }
            }
        }else{
            try{
                // Only exact lower-case matches convert; "True" or "TRUE" stays a string.
                if(s.equals("true") ||s.equals("false") ){
                    return Boolean.valueOf(s);
                }
            }catch (Exception e){
                NFDebug.LogW(TAG,"parseBoolean  fail:",e.getMessage());
            }
        }
        // Fallback for anything not converted above, so the result is never null for a non-null
        // input.
        return s;
    }
}
