/*
 * Base model whose toString serializes the object to JSON with fastjson, while toJSString rewrites
 * that JSON with single quotes and unquotes nested arrays and objects.
 */
package com.nf.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.nf.pool.IReference;

public class ModelBase extends IReference {
    @Override
    @JSONField(serialize = false)
    public String toString() {
        return JSONObject.toJSONString(this);
    }
    @JSONField(serialize = false)
    public String toJSString(){
        // Example: {"a":"[1]"} becomes {'a':'[1]'}, then {'a':[1]'}, then {'a':[1]}.
        return toString().replace("\"","'").replace("'[","[").replace("]'","]").replace("'{","{").replace("}'","}");
    }
}
