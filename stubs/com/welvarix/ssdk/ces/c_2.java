package com.welvarix.ssdk.ces;

import com.welvarix.ssdk.b0;

/**
 * Stand-in for the outside SDK's start task, whose code can't be had: run on the task runner once
 * the reporter (f) is created, it makes the start report, which waits for the session that the ids
 * open.
 */
public class c_2 implements Runnable {
    @Override
    public void run() {
        f reporter = f.e();
        if (reporter != null) {
            b0.b(new d(reporter).a("start"));
        }
    }
}
