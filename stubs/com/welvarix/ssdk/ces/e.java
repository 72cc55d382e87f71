package com.welvarix.ssdk.ces;

import com.welvarix.ssdk.b0;

/**
 * Stand-in for the outside SDK's report task, whose code can't be had: run on the task runner for
 * the reporter (f) each time f starts its follow-up work, it sends a report of the reporter's values.
 */
public class e implements Runnable {
    private final f reporter;

    public e(f reporter) {
        this.reporter = reporter;
    }

    @Override
    public void run() {
        b0.b(new d(reporter).a("update"));
    }
}
