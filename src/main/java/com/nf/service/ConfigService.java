/*
 * Loads the library's JSON configuration in OnCreate and serves it and its "Other" section
 * afterwards. The text comes from an asset whose name is a string resource or, when that fails,
 * from the raw resource gp_config. In both cases the character at index 10 and the final character
 * are removed before Base64 decoding and fastjson parsing. OnCreate throws if both sources fail,
 * and findConfig and _testIdx record how far the asset attempt got, for findConfigErrorLog.
 */
package com.nf.service;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nf.common.lib.R;
import com.nf.util.AESUtil;
import com.nf.util.AppInfoUtil;
import com.nf.util.FilesUtil;
import com.nf.util.NFDebug;

public class ConfigService {
    /**
     * 0 before any attempt, 1 once the asset read returned, 2 once the asset config parsed;
     * findConfigErrorLog prints it.
     */
    private int _testIdx;
    private JSONObject mConfigJson;
    protected JSONObject mParaObject;

    /**
     * True only when the asset path parsed; a successful raw fallback still leaves it false, so
     * findConfigErrorLog logs in that case too.
     */
    public boolean findConfig = false;

    public void OnCreate(Context context) {
        findConfig = false;

        try {
            //Google配置文件放在asset路径，可以加密和分包
            String tStr = FilesUtil.readAssetConfigJson(context, AppInfoUtil.GetResStr(R.string.lib_google_config_name));
            _testIdx=1;
            if (TextUtils.isEmpty(tStr)) {
                throw new RuntimeException("ConfigJson parse error content is empty");
            }
            //去掉第11个字符和最后一个字符后再解码
            tStr = tStr.substring(0,10)+tStr.substring(11,tStr.length()-1);
            tStr= AESUtil.Base64Decode(tStr);

            mConfigJson = JSON.parseObject(tStr);
            findConfig = true;
            _testIdx=2;
        }
        catch (Exception e) {
            NFDebug.LogE("nf_common_lib", new Exception("ConfigJson parse error:" + e.getMessage()));
        }
        if(!findConfig)
        {
            NFDebug.LogE("ConfigJson parse try goto raw find config file.");
            //兼容旧的，Google配置文件放在raw路径的gp_config
            try {
                String tStr = FilesUtil.readAssetConfigTxt(context, R.raw.gp_config);
                if (TextUtils.isEmpty(tStr)) {
                    throw new RuntimeException("ConfigJson parse error content is empty");
                }
                // Keeps characters 0 to 9 and 11 up to the one before last, e.g. "ABCDEFGHIJxKLMz"
                // becomes "ABCDEFGHIJKLM"; text shorter than 12 characters makes substring throw,
                // as in the asset path.
                tStr = tStr.substring(0,10)+tStr.substring(11,tStr.length()-1);
                tStr= AESUtil.Base64Decode(tStr);

                mConfigJson = JSON.parseObject(tStr);
            }
            catch (Exception e) {
                NFDebug.LogE("nf_common_lib", new Exception("ConfigJson parse error:" + e.getMessage()));
                // Any failure on the fallback path ends OnCreate with an exception, so a
                // half-loaded service is never returned silently.
                throw new RuntimeException("ConfigJson parse error:" + e);
            }
        }


        // Catches a parse that produced null instead of throwing.
        if (mConfigJson == null) {
            throw new RuntimeException("ConfigJson parse error is null");
        }
    }

    public void findConfigErrorLog() {
        if(!findConfig)
        {
            String logText = "nf_ read String From Asset error:" + AppInfoUtil.GetResStr(R.string.lib_google_config_name)+", _testIdx = "+_testIdx;
            NFDebug.LogE("nf_common_lib", new Exception(logText));
        }
    }
    
    public JSONObject GetConfig(){
        return mConfigJson;
    }
    
    /**
     * Caches the "Other" object on first use; while the config or that section is missing, returns
     * "" and retries the lookup on the next call.
     */
    public String GetOtherString(String key){
        if(mParaObject==null){
            if(mConfigJson!=null){
                mParaObject = mConfigJson.getJSONObject("Other");
            }else {
                NFDebug.LogE("mParaObject is null");
            }
        }
        if(mParaObject != null){
            return mParaObject.getString(key);
        }
        else  return "";
    }
    
    public int GetOtherInteger(String key){
        if(mParaObject==null){
            if(mConfigJson!=null){
                mParaObject = mConfigJson.getJSONObject("Other");
            }else {
                NFDebug.LogE("mParaObject is null");
            }
        }
        if(mParaObject != null){
            return mParaObject.getInteger(key);
        }
        else  return 0;
    }
    
    /**
     * E.g. a stored "42" gives 42, while an empty or absent value gives 0.
     */
    public int GetOtherStrToInt(String key){
        String value = GetOtherString(key);
        if(!TextUtils.isEmpty(value)){
            // Throws NumberFormatException for a non-numeric value.
            return Integer.parseInt(value);
        }
        return 0;
    }
}
