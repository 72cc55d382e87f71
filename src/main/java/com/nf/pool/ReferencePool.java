/*
 * Static entry point of the free-list pool. It keeps one ReferenceCollection per class, created on
 * first use, and routes Acquire and Release to it by class.
 */
package com.nf.pool;

import java.util.HashMap;
import java.util.Map;

public class ReferencePool {

    private static final Map<Class<?>, ReferenceCollection> s_ReferenceCollections = new HashMap<>();
    /**
     * Read by ReferenceCollection.Release to refuse queuing an object already in the free list.
     */
    protected static boolean mEnableStrictCheck = false;
    protected static long mRemoveTime = 60 * 1000;

    public static <T> IReference Acquire(Class<T> referenceType) {
        return GetReferenceCollection(referenceType).Acquire();
    }

    public static void Release(IReference reference) {
        // Uses the object's runtime class, so the object returns to the list keyed by its exact
        // class.
        GetReferenceCollection(reference.getClass()).Release(reference);
    }


    private static ReferenceCollection GetReferenceCollection(
            Class<?> referenceType) {
        // The same monitor guards lookup and insert, so each class gets exactly one collection.
        synchronized (s_ReferenceCollections) {
            ReferenceCollection referenceCollection = null;
            if (s_ReferenceCollections.containsKey(referenceType)) {
                referenceCollection = s_ReferenceCollections.get(referenceType);
            } else {
                referenceCollection = new ReferenceCollection(referenceType);
                s_ReferenceCollections.put(referenceType, referenceCollection);
            }

            return referenceCollection;
        }
    }
}
