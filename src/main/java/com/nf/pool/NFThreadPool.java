/*
 * Runs tasks on one lazily created, fixed-size executor shared through static state. Submit builds
 * the executor on first use with mCount threads and wraps each task in a pooled NFRunnable. When
 * the executor is shut down, Submit runs the task on the caller's thread instead.
 */
package com.nf.pool;

import com.nf.util.NFDebug;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NFThreadPool {

    private static ExecutorService mExecutor;
    /**
     * Read only when Submit creates the executor; changing it after the first Submit has no
     * effect.
     */
    public static int mCount = 5;

    /**
     * Synchronized with the null check so that concurrent first Submits create one executor; later
     * calls ignore threadCount.
     */
    public static synchronized void CreatePool(int threadCount) {
        if (mExecutor == null)
            mExecutor = Executors.newFixedThreadPool(threadCount);
    }

    public static void Submit(String threadName, Runnable runnable) {
        Submit(threadName, runnable, "");
    }

    public static void Submit(String threadName, Runnable runnable,
            String infoStr) {
        if (mExecutor == null)
            CreatePool(mCount);
        NFDebug.LogD("nf_common_lib", "NFThreadPool Submit thread name is : ",
                Thread.currentThread().getName(), ",mContent=",
                threadName);
        if (mExecutor != null && !mExecutor.isShutdown()) {
            NFRunnable mRunner = NFRunnable.Create(threadName, runnable,
                    infoStr);
            mExecutor.execute(mRunner);
        } else {
            // The fallback runs the bare task without an NFRunnable, so the thread is not renamed;
            // a null task is skipped.
            NFDebug.LogE("nf_common_lib", "NFThreadPool Submit isShutdown = true");
            if (runnable != null)
                runnable.run();
        }
    }

    public static void onDestroy() {
        NFDebug.LogD("NFThreadPool onDestroy");
    }

}
