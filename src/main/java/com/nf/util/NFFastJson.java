/*
 * Pooled wrapper around a fastjson JSONObject. Create takes an instance from ReferencePool and
 * empties it, and Recycle empties it again and hands it back, so an instance must not be used
 * after Recycle. The map returned by GetJsonObject is the live one and is cleared by that same
 * Recycle call.
 */
package com.nf.util;

import com.alibaba.fastjson.JSONObject;
import com.nf.pool.IReference;
import com.nf.pool.ReferencePool;

public class NFFastJson extends IReference {
    private final JSONObject jsonObject = new JSONObject();

    public static NFFastJson Create() {
        NFFastJson nfJson = (NFFastJson) ReferencePool.Acquire(NFFastJson.class);
        nfJson.jsonObject.clear();
        return nfJson;
    }

    public void Put(String name, Object value) {
        jsonObject.put(name, value);
    }

    public JSONObject GetJsonObject() {
        return jsonObject;
    }

    public String GetString(String key) {
        return jsonObject.getString(key);
    }

    public int GetIntValue(String key) {
        // fastjson's getIntValue yields 0 for a missing key.
        return jsonObject.getIntValue(key);
    }

    @Override
    public void Recycle() {
        jsonObject.clear();
        ReferencePool.Release(this);
    }
}
