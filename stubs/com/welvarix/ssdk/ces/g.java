package com.welvarix.ssdk.ces;

import android.content.Context;

import com.welvarix.ssdk.b0;

/**
 * Stand-in for the outside SDK's delayed task, whose code can't be had: posted by the reporter (f)
 * for a tag, it sends a report named after the tag from the reporter running in the given context.
 */
public class g implements Runnable {
    private final Context context;
    private final String tag;

    public g(Context context, String tag) {
        this.context = context;
        this.tag = tag;
    }

    @Override
    public void run() {
        f reporter = f.e();
        if (reporter != null && reporter.a == context) {
            b0.b(new d(reporter).a(tag));
        }
    }
}
