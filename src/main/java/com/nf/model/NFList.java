/*
 * Generic list wrapper that serializes its items under the mValue JSON key; addData and size
 * delegate to that list.
 */
package com.nf.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class NFList<K> extends ModelBase {
    @JSONField(name = "mValue")
    public List<K> mValue = new ArrayList<K>();
    public void addData(K data){
        mValue.add(data);
    }
    public int size(){
        return mValue.size();
    }
}
