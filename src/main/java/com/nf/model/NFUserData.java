/*
 * User record that is taken from and returned to ReferencePool instead of being built directly.
 * Create acquires an instance and resets its fields to empty strings and zero, Clear applies the
 * same reset, and ToRecycle or Recycle hands the instance back to the pool.
 */
package com.nf.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.nf.pool.ReferencePool;

public class NFUserData extends ModelBase {
    @JSONField(name = "mNickName")
    public String mNickName;
    @JSONField(name = "mType")
    public int mType;
    @JSONField(name = "mUid")
    public String mUid;

    public static NFUserData Create() {
        NFUserData ret = (NFUserData) ReferencePool.Acquire(NFUserData.class);
        ret.mNickName = "";
        ret.mUid = "";
        ret.mType = 0;
        return ret;
    }

    public void ToRecycle() {
        // After release the caller should stop using this object, since a later Acquire may hand
        // it out again.
        ReferencePool.Release(this);
    }

    public static void Recycle(NFUserData target) {
        ReferencePool.Release(target);
    }

    @Override
    public void Clear(){
        this.mNickName = "";
        this.mUid = "";
        this.mType = 0;
    }
}
