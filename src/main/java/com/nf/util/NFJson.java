/*
 * Pooled wrapper around an org.json JSONObject, taken with Create and returned with Recycle. Its
 * accessors catch JSONException, log it at E level and fall back to null or 0.
 */
package com.nf.util;

import com.nf.pool.IReference;
import com.nf.pool.ReferencePool;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class NFJson extends IReference {
    private final JSONObject jsonObject = new JSONObject();

    /**
     * 创建
     */
    public static NFJson Create() {
        // Unlike NFFastJson.Create, this does not clear the object. An empty start relies on
        // Recycle having removed every key before release.
        return (NFJson) ReferencePool.Acquire(NFJson.class);
    }

    /**
     * 存入
     */
    public void Put(String name, Object value) {
        try {
            // org.json rejects a null name or a NaN or infinite number. Such a pair is dropped
            // after logging.
            jsonObject.put(name, value);
        } catch (JSONException e) {
            NFDebug.LogE("nf_common_lib", "NFJson.Put()=>" + e.getMessage());
        }
    }

    /**
     * 获取jsonObject
     */
    private JSONObject GetJsonObject() {
        return jsonObject;
    }

    /**
     * 获取String
     */
    public String GetString(String key) {
        try {
            return jsonObject.getString(key);
        } catch (JSONException e) {
            NFDebug.LogE("nf_common_lib", "NFJson.Put()=>" + e.getMessage());
            return null;
        }
    }

    /**
     * 获取Int
     */
    public int GetIntValue(String key) {
        try {
            // getInt also accepts numeric strings such as "5". A missing or non-numeric value
            // gives 0.
            return jsonObject.getInt(key);
        } catch (JSONException e) {
            NFDebug.LogE("nf_common_lib", "NFJson.Put()=>" + e.getMessage());
            return 0;
        }
    }

    @Override
    public void Recycle() {
        // Keys are removed through the key iterator, which empties the object in place.
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            iterator.next();
            iterator.remove();
        }
        ReferencePool.Release(this);
    }
}
