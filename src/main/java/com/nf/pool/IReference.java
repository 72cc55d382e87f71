package com.nf.pool;

/**
 * Base type for pooled objects; subclasses reset their own state in Clear before reuse.
 */
public class IReference {

    public long mReleaseTime = 0L;

    public void Clear(){

    }

    /**
     * Hands the object back to ReferencePool; it must not be used after this.
     */
    public void Recycle(){
        ReferencePool.Release(this);
    }
}
