/*
 * Keeps up to five cleared Bundles for reuse. Obtain pops one or creates a new one, and Recycle
 * clears a bundle and pools it, or drops it once the pool is full. All pool access is synchronized
 * on the stack.
 */
package com.nf.util;

import android.os.Bundle;

import java.util.Stack;

public class BundlePool {

    private static final int DEFAULT_POOL_SIZE = 5;

    private static Stack<Bundle> sPool = new Stack<>();

    public static Bundle Obtain() {
        synchronized (sPool) {
            if (!sPool.isEmpty()) {
                return sPool.pop();
            }
        }
        return new Bundle();
    }

    public static void Recycle(Bundle bundle) {
        bundle.clear();
        synchronized (sPool) {
            if (sPool.size() < DEFAULT_POOL_SIZE) {
                sPool.push(bundle);
            }
        }
    }
}
