package com.nf.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.nf.entry.GameEntry;
import com.nf.fb.perf.FBPerformance;
import com.nf.jni.JniService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FBCrashlyticsTest {
    @Test
    public void crashLogsOfTheBusReachCrashlyticsAndPerformance() {
        // Starting through FirebaseGame runs initSdk. Its InitActivity leaves "Activity created"
        // as the first Crashlytics log.
        FirebaseGame.start();
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        assertEquals("Activity created", crashlytics.getLogs().get(0));

        // The method name picks the Crashlytics or Performance call. The string passes through
        // unchanged as log text, exception message, user id or trace name.
        JniService.customMethod("LogNormal", "stage 2");
        assertEquals("stage 2", crashlytics.getLogs().get(1));
        JniService.customMethod("LogException", "boom");
        JniService.customMethod("LogExceptionStr", "bad save");
        List<Throwable> exceptions = crashlytics.getExceptions();
        assertEquals("boom", exceptions.get(0).getMessage());
        assertEquals("bad save", exceptions.get(1).getMessage());
        JniService.customMethod("SetUserID", "u42");
        assertEquals("u42", crashlytics.getUserId());

        assertTrue(GameEntry.Adapter().GetBase("nf_firebase_performance_lib") instanceof FBPerformance);
        // A start and a stop with the same name act on one trace, which ends up stopped.
        JniService.customMethod("LogPerfStart", "load_level");
        JniService.customMethod("LogPerfStop", "load_level");
        Trace trace = FirebasePerformance.getInstance().getTraces().get(0);
        assertEquals("load_level", trace.getName());
        assertTrue(trace.isStopped());
    }
}
