/*
 * Wraps an Android Bundle as a poolable event payload with an event type and name. Create takes an
 * instance from ReferencePool, or builds one, and empties its Bundle. recycle resets the
 * auto-recycle flag and event name before releasing the instance to the pool, so a caller must
 * stop using it once recycled. Values go in directly by type or through PutBundle, which uses
 * NFString.CheckDataType on the key to store typed values, and come out as maps, a Bundle copy or
 * JSON text.
 */
package com.nf.util;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.nf.constant.NFDataType;
import com.nf.pool.IReference;
import com.nf.pool.ReferencePool;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class NFBundle extends IReference{
    /**
     * Reused across pool cycles. It is emptied in Create, not in recycle, so a released instance
     * keeps its data until it is handed out again.
     */
    private Bundle mParams;
    public boolean isAutoRecycling = false;
    /**
     * Reset by neither recycle nor Create, so a pooled instance carries its previous value until
     * set.
     */
    public int mEventType;/// 事件类型
    public String mEventName = "";
    public static NFBundle Create(){
        return Create(false);
    }
    
    // isNotNeedRecycle : 为 true 时不从引用池获取，直接新建
    public static NFBundle Create(boolean isNotNeedRecycle) {
        // Passing true skips the pool and always allocates; otherwise a null from Acquire also
        // falls back to a new instance.
        NFBundle ret = null;
        if(!isNotNeedRecycle)
           ret = (NFBundle) ReferencePool.Acquire(NFBundle.class);

        if (ret == null)
            ret = new NFBundle();

        if (ret.mParams != null)
            ret.mParams.clear();
        else
            ret.mParams = new Bundle();
        return ret;
    }

    // isAutoRecycling 是否可自动回收
    public static NFBundle Create(String key, String values){
        return Create(key, values,false);
    }
    public static NFBundle CreateAuto(String key, String values){
        return Create(key, values,true);
    }
    public static NFBundle Create(String key, String values, boolean isAutoRecycling) {
        NFBundle ret = Create();
        ret.isAutoRecycling = isAutoRecycling;
        ret.mParams.putString(key, values);
        return ret;
    }

    public Bundle bundle(){
        return this.mParams;
    }
    public Bundle cloneBundle(){
        // Bundle.clone is a shallow copy: the new Bundle has its own key map but shares the value
        // objects.
        return (Bundle) this.mParams.clone();
    }

    @Override
    public String toString(){
        return  this.mEventName +";bundle="+this.mParams.toString();
    }

    public void recycle() {
        this.isAutoRecycling = false;
        this.mEventName = "";
        ReferencePool.Release(this);
    }

    public Map<String, String> getMap() {
        Map<String, String> map = new HashMap<String, String>();
        Set<String> keyset = mParams.keySet();
        for (String key : keyset) {
            // getString yields null for keys holding non-String values, so numbers stored by the
            // typed overloads appear as null here; getMap2 keeps the raw objects.
            map.put(key, mParams.getString(key));
        }
        return map;
    }

    public Map<String, Object> getMap2() {
        Map<String, Object> map = new HashMap<String, Object>();
        Set<String> keyset = mParams.keySet();
        for (String key : keyset) {
            map.put(key, mParams.get(key));
        }
        return map;
    }
    HashMap<String, String> tempMap = null;
    /**
     * The map is kept per instance and refilled on each call; values are converted with toString,
     * and null values stay null.
     */
    public String toMapJson(){
        if (tempMap == null){
            tempMap = new HashMap<>();
        }
        tempMap.clear();
        Set<String> keyset = mParams.keySet();
        for (String key : keyset) {
            tempMap.put(key, Objects.toString(mParams.get(key), null));
        }
        return JSONObject.toJSONString(tempMap);
    }

    /**
     * Keys and values are written as escaped JSON strings; every value, numbers included, is
     * quoted as text.
     */
    public String toBundleJson(){
        if(this.tempStr == null) this.tempStr = new StringBuilder();

        this.tempStr.delete(0, this.tempStr.length());
        this.tempStr.append("{");
        Set<String> keyset = this.mParams.keySet();
        int len = keyset.size();
        int index = 0;
        for (String key : keyset){
            index++;
            this.tempStr.append(JSONObject.toJSONString(key));
            this.tempStr.append(":");
            this.tempStr.append(JSONObject.toJSONString(String.valueOf(this.mParams.get(key))));
            // The counter leaves out the comma after the last key. An int 12 under "score" is
            // written as {"score":"12"}, and a null value becomes the text "null" through
            // String.valueOf.
            if(len != index){
                this.tempStr.append(",");
            }
        }
        this.tempStr.append("}");
        return this.tempStr.toString();
    }

    public static void Recycle(NFBundle bundle){
        if(bundle != null){
            bundle.recycle();
        }
    }

    public void putBundle(String key, String values){
        // Routed through PutBundle, so a key classified as typed is stored as a parsed number or
        // boolean; the other overloads write directly.
        NFBundle.PutBundle(key, values,this.mParams);
    }
    public void putBundle(String key, double values){
        this.mParams.putDouble(key, values);
    }
    public void putBundle(String key, float values){
        this.mParams.putFloat(key, values);
    }
    public void putBundle(String key, long values){
        this.mParams.putLong(key, values);
    }
    public void putBundle(String key, int values){
        this.mParams.putInt(key, values);
    }
    public String getString(String key){
       return  this.mParams.getString(key);
    }
    private StringBuilder tempStr = null;
    public static void PutBundle(String strKey, String strValue, Bundle bundle){
        // A null bundle makes this a no-op.
        if(bundle != null){
            int length = strKey.length();
            // Suffix lengths stripped from the key for each detected type; for example, a
            // 10-character key classified as Double is stored under its first 3 characters.
            int int_index = 4;
            int long_index = 5;
            int double_index = 7;
            int boolen_index = 5;
            int type = NFString.CheckDataType(strKey);
            switch (type) {
                case NFDataType.Int:
                    // parseInt, parseLong and parseDouble throw NumberFormatException on malformed
                    // text, while parseBoolean maps anything other than "true" in any case to
                    // false.
                    bundle.putInt(strKey.substring(0, length - int_index), Integer.parseInt(strValue));
                    break;
                case NFDataType.Long:
                    bundle.putLong(strKey.substring(0, length - long_index), Long.parseLong(strValue));
                    break;
                case NFDataType.Double:
                    bundle.putDouble(strKey.substring(0, length - double_index), Double.parseDouble(strValue));
                    break;
                case NFDataType.Bool:
                    bundle.putBoolean(strKey.substring(0, length - boolen_index), Boolean.parseBoolean(strValue));
                    break;
                default:
                    bundle.putString(strKey, strValue);
                    break;
            }
        }

    }

}
