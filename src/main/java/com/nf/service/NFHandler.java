/*
 * Posts Runnables either to the main thread or to a background HandlerThread. postAd,
 * postAdDelayed and postMain all share one main-looper handler, while postDelayed starts the
 * worker thread on first use and reuses it afterwards. Neither handler processes Messages.
 */
package com.nf.service;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

public class NFHandler {
    protected Handler myAdHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    Handler myHandler;

    public void postAd(Runnable r) {
        if (myAdHandler != null) {
            myAdHandler.post(r);
        }
    }


    public void postAdDelayed(Runnable r, long delayMillis) {
        if (myAdHandler != null) {
            myAdHandler.postDelayed(r, delayMillis);
        }
    }
    public void postMain(Runnable r) {
        if (myAdHandler != null) {
            myAdHandler.post(r);
        }
    }

    protected void initHandler() {
        // The worker thread is started at most once per instance and is not quit anywhere here.
        if (myHandler == null) {
            HandlerThread mHandlerThread = new HandlerThread("MyHandlerThread");
            mHandlerThread.start();//启动新的线程

            //绑定到工作线程的Handler
            myHandler = new Handler(mHandlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                }
            };
        }
    }

    public void postDelayed(Runnable r, long delayMillis) {
        initHandler();
        if (myHandler != null) {
            myHandler.postDelayed(r, delayMillis);
        }
    }
}
