/*
 * Caches objects of one type by string key. Acquire returns the stored instance for a key. On a
 * miss with cache type JsonObj, it parses the key as JSON into m_ReferenceType, stores the result
 * and returns it. Any other cache type returns null on a miss. Counters go to a debug log line.
 */
package com.nf.pool;

import com.alibaba.fastjson.JSON;
import com.nf.constant.NFDataType;
import com.nf.util.NFDebug;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ObjReferenceCollection {

    private final Class<?> m_ReferenceType;
    private final Lock mLock = new ReentrantLock();
    private final Lock mLock2 = new ReentrantLock();
    /**
     * One map per reference type, guarded by mLock.
     */
    private final Map<String, IReference> m_ObjReferences = new HashMap<>();

    private int m_UsingReferenceCount;
    private int m_AcquireReferenceCount;
    private int m_ReleaseReferenceCount;
    private int m_AddReferenceCount;
    private int m_RemoveReferenceCount;
    private long mReleaseTime;

    public ObjReferenceCollection(Class<?> referenceType) {
        m_ReferenceType = referenceType;
        m_UsingReferenceCount = 0;
        m_AcquireReferenceCount = 0;
        m_ReleaseReferenceCount = 0;
        m_AddReferenceCount = 0;
        m_RemoveReferenceCount = 0;
    }

    public IReference Acquire(String cacheKey, int cacheType) {
        IReference reference = null;
        m_UsingReferenceCount++;
        m_AcquireReferenceCount++;
        mLock.lock();
        try {
            // A hit returns the stored object itself, so every caller using the same key shares
            // one instance.
            if (m_ObjReferences.containsKey(cacheKey)) {
                reference = m_ObjReferences.get(cacheKey);
            } else {
                // cache type 7: the key itself is JSON to parse into the reference type
                if (cacheType == NFDataType.JsonObj) {
                    // If fastjson throws on malformed JSON, the finally still unlocks, the
                    // exception reaches the caller, and nothing is cached.
                    reference = (IReference) JSON.parseObject(cacheKey,
                            m_ReferenceType);
                }
                // A null result is not stored, so the next Acquire with that key parses again.
                if (reference != null) {
                    m_ObjReferences.put(cacheKey, reference);
                    m_AddReferenceCount++;
                }
            }
        } finally {
            mLock.unlock();
        }

        NFDebug.LogD("nf_common_lib_pool", "Acquire()->",
                m_ReferenceType.getName(),
                "-> Using:",
                NFDebug.LogStr(m_UsingReferenceCount), ", Acquire:",
                NFDebug.LogStr(m_AcquireReferenceCount),
                ", Add:", NFDebug.LogStr(m_AddReferenceCount),
                ", Release:", NFDebug.LogStr(m_ReleaseReferenceCount),
                ", cacheKey:", cacheKey);

        return reference;
    }
}
