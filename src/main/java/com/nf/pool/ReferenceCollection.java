/*
 * A free list of reusable objects of one type. Acquire polls an idle instance from the queue, or
 * creates one through NFFactory when the queue is empty. Release clears the object and queues it
 * for a later Acquire. Counters of acquires, creations and releases are written to the debug log.
 */
package com.nf.pool;

import com.nf.util.NFDebug;
import com.nf.util.NFFactory;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ReferenceCollection {

    /**
     * Holds only released, idle instances. An object that is never released is simply not reused.
     */
    private final Queue<IReference> m_References;
    private final Class<?> m_ReferenceType;
    private final Lock mLock = new ReentrantLock();
    private final Lock mLock2 = new ReentrantLock();

    /**
     * Acquires minus releases: e.g. 3 acquires and 1 release leave 2.
     */
    private int m_UsingReferenceCount;
    private int m_AcquireReferenceCount;
    private int m_ReleaseReferenceCount;
    private int m_AddReferenceCount;
    private int m_RemoveReferenceCount;
    private long mReleaseTime;

    public ReferenceCollection(Class<?> referenceType) {
        m_References = new ConcurrentLinkedQueue<IReference>();
        m_ReferenceType = referenceType;
        m_UsingReferenceCount = 0;
        m_AcquireReferenceCount = 0;
        m_ReleaseReferenceCount = 0;
        m_AddReferenceCount = 0;
        m_RemoveReferenceCount = 0;
    }

    public IReference Acquire() {
        IReference reference = null;
        m_UsingReferenceCount++;
        m_AcquireReferenceCount++;
        mLock.lock();
        try {
            // poll returns null on an empty queue, which triggers creation, so m_AddReferenceCount
            // counts the objects ever created.
            reference = m_References.poll();
            if (reference == null) {
                reference = (IReference) NFFactory.CreateObject(m_ReferenceType);
                m_AddReferenceCount++;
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
                ", Release:", NFDebug.LogStr(m_ReleaseReferenceCount));
        return reference;
    }

    public void Release(IReference reference) {
        // Clear runs before queuing, outside the lock, so the next Acquire gets a reset object.
        reference.Clear();
        // Acquire holds mLock and Release holds mLock2, so a poll and an add can overlap;
        // ConcurrentLinkedQueue allows that.
        mLock2.lock();
        try {
            // Strict mode logs a double release and does not add the object again, so it is never
            // handed out twice.
            if (ReferencePool.mEnableStrictCheck && m_References.contains(reference)) {
                NFDebug.LogE("nf_common_lib", new Exception("The reference has been released."));
            } else {
                m_References.add(reference);
            }
        } catch (Exception e) {
            NFDebug.LogE("nf_common_lib", e);
        } finally {
            mLock2.unlock();
        }
        m_ReleaseReferenceCount++;
        m_UsingReferenceCount--;
        NFDebug.LogD("nf_common_lib_pool", "Release()->",
                m_ReferenceType.getName(),
                "-> Using:",
                NFDebug.LogStr(m_UsingReferenceCount), ", Acquire:",
                NFDebug.LogStr(m_AcquireReferenceCount),
                ", Add:", NFDebug.LogStr(m_AddReferenceCount),
                ", Release:", NFDebug.LogStr(m_ReleaseReferenceCount));
    }
}
