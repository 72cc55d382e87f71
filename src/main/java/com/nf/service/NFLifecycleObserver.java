/*
 * Measures how long the app stays away between onPause and the next onResume, in milliseconds, and
 * reports it to GameEntry's activity through EnterBackground. onPause starts the timer unless
 * GetNotEnterBackground returns true. onResume reports only if a timer was started, then clears
 * the flag.
 */
package com.nf.service;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.nf.entry.GameEntry;
import com.nf.util.NFDebug;

public class NFLifecycleObserver implements DefaultLifecycleObserver {
    long lock_screen_time_start = 0;
    long lock_screen_time_end = 0;
    boolean isEnterBackground = false;

    @Override
    public void onStart(LifecycleOwner owner) {
        NFDebug.LogD("nf_common_lib", "LifecycleObserver onStart");
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        NFDebug.LogD("nf_common_lib", "LifecycleObserver onResume");
        if(isEnterBackground) {
            lock_screen_time_end = System.currentTimeMillis();
            // E.g. a pause at 10000 ms and a resume at 25000 ms reports 15000.
            GameEntry.Activity().EnterBackground(lock_screen_time_end-lock_screen_time_start);
            lock_screen_time_start = 0;
        }
        isEnterBackground=false;
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        NFDebug.LogD("nf_common_lib", "LifecycleObserver onPause");

        if(!GameEntry.Activity().GetNotEnterBackground())
        {
            lock_screen_time_start = System.currentTimeMillis();
            isEnterBackground = true;
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        NFDebug.LogD("nf_common_lib", "LifecycleObserver onDestroy");
    }

}
