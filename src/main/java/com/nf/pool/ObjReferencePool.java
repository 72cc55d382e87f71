/*
 * Keeps one ObjReferenceCollection per class, created on first request, and routes AcquireObj to
 * it. Keyed objects of different types therefore live in separate caches.
 */
package com.nf.pool;

import java.util.HashMap;
import java.util.Map;

public class ObjReferencePool {

    private static final Map<Class<?>, ObjReferenceCollection> s_ObjReferenceCollections = new HashMap<>();
    protected static boolean mEnableStrictCheck = false;
    protected static long mRemoveTime = 60 * 1000;

    public static <T> IReference AcquireObj(String cacheKey, int cacheType,
            Class<T> referenceType) {
        // The result is an instance of referenceType or null; callers cast it.
        return GetReferenceCollectionObj(referenceType).Acquire(cacheKey, cacheType);
    }

    private static ObjReferenceCollection GetReferenceCollectionObj(Class<?> referenceType) {
        // HashMap has no thread safety of its own, so lookup and insert share one monitor. Two
        // threads asking for a new type at once get the same collection.
        synchronized (s_ObjReferenceCollections) {
            ObjReferenceCollection referenceCollection = null;
            if (s_ObjReferenceCollections.containsKey(referenceType)) {
                referenceCollection = s_ObjReferenceCollections.get(referenceType);
            } else {
                referenceCollection = new ObjReferenceCollection(referenceType);
                s_ObjReferenceCollections.put(referenceType, referenceCollection);
            }
            return referenceCollection;
        }
    }
}
