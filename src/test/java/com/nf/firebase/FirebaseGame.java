package com.nf.firebase;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.nf.base.BaseAppActivity;
import com.nf.common.lib.R;
import com.nf.entry.TestEntry;
import com.nf.fb.perf.FBPerformance;
import com.nf.model.FBCData;
import com.nf.model.NFList;
import com.nf.notification.NFNotification;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The game's side for the Firebase tests: its activity starts Firebase in initSdk() as a game does,
 * and the game's script calls initSdk through JniService.
 */
public class FirebaseGame {
    /** What the remote-config callback received, one entry per call. */
    static final List<NFList<FBCData>> configs = new ArrayList<>();

    /**
     * Remote-config defaults come from R.xml.remote_config_defaults, and every config delivered
     * lands in configs.
     */
    public static class GameActivity extends BaseAppActivity {
        @Override
        public void initSdk() {
            FirebaseManager.InitAnalytics(this, R.xml.remote_config_defaults, configs::add);
            FBCrashlytics.InitActivity(this, false);
        }
    }

    /** The activity, created but with Firebase not started yet. */
    static GameActivity create() {
        return Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    /**
     * Idling the main looper lets the first fetch deliver its callback, so configs holds one entry
     * on return.
     */
    static GameActivity start() {
        GameActivity activity = create();
        com.nf.service.JniService.initSdk(0);
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static FirebaseAnalytics analytics(GameActivity activity) {
        return FirebaseAnalytics.getInstance(activity);
    }

    /** Forgets the services and singletons, so that the next test starts afresh. */
    static void reset() throws Exception {
        TestEntry.reset();
        configs.clear();
        clear(FirebaseManager.class, "mFirebaseManagerInstance");
        clear(FBCrashlytics.class, "mFBCrashlyticsInstance");
        clear(FBPerformance.class, "mInstance");
        clear(NFNotification.class, "mInstance");
    }

    /**
     * Only static fields can be cleared, since set(null, null) passes no instance. A renamed field
     * throws NoSuchFieldException.
     */
    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
