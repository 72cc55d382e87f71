/*
 * Wraps a caller's Runnable in a pooled object that NFThreadPool hands to its executor. Create
 * takes an instance from ReferencePool, or builds one, and fills in the task. run renames the
 * worker thread, runs the task, then clears the fields and returns the instance to the pool, so
 * the instance must not be touched after run.
 */
package com.nf.pool;

import com.nf.notification.NFNotification;
import com.nf.util.NFDebug;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NFRunnable extends IReference implements Runnable {

    private Runnable mCallBack;
    private String mThreadName = "";
    private String mInfoStr = "";
    /**
     * Maps a thread id to the name it had when first seen, so renames build on that name instead
     * of stacking. E.g. "pool-1-thread-2" with id 15 running task "Upload" becomes
     * "Upload(pool-1-thread-2)#15"; a later "Sync" gives "Sync(pool-1-thread-2)#15".
     */
    private static final Map<Long, String> mThreadNames = new ConcurrentHashMap<>();
    protected static boolean isTestClean = false;

    protected static NFRunnable Create(String threadName, Runnable runnable,
            String infoStr) {
        NFRunnable data = (NFRunnable) ReferencePool.Acquire(NFRunnable.class);
        if (data == null) {
            data = new NFRunnable();
        }
        data.mCallBack = runnable;
        data.mThreadName = threadName;
        data.mInfoStr = infoStr;

        // Once Clean has been called, every Create also pushes this notification; the instance is
        // still returned.
        if (isTestClean) {
            NFNotification.PushData("postCatchedException",
                    "customize", "NFRunnable is Clean");
        }
        return data;
    }

    protected static void Clean() {
        isTestClean = true;
    }

    @Override
    public void run() {
        Thread thread = Thread.currentThread();
        if (!mThreadNames.containsKey(thread.getId())) {
            mThreadNames.put(thread.getId(), thread.getName());
        }
        thread.setName(
                mThreadName + "(" + mThreadNames.get(thread.getId()) + ")#"
                        + thread.getId());
        NFDebug.LogI("NFThreadPool NFRunnable thread name is : "
                + thread.getName());
        if (mCallBack != null)
            mCallBack.run();

        // After this release another Create may hand this same object out.
        cleanData();
        ReferencePool.Release(this);
    }

    private void cleanData() {
        mCallBack = null;
        mThreadName = null;
    }

    @Override
    public void Clear() {
    }
}
