package com.nf.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.startup.InitializationProvider;

import com.nf.analytics.FBBase;
import com.nf.base.BaseAppActivity;
import com.nf.entry.GameEntry;
import com.nf.entry.TestEntry;
import com.nf.jni.JniService;
import com.nf.notification.NFNotification;
import com.nf.util.NFBundle;
import com.nf.util.NFDebug;
import com.nf.util.NFSetting;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayCoreTest {
    /** Answers app_update_long as a remote config would, and keeps the analytics events. */
    static class RemoteConfig extends FBBase {
        long appUpdateLong;
        final List<String> events = new ArrayList<>();

        RemoteConfig(long appUpdateLong) {
            this.appUpdateLong = appUpdateLong;
        }

        @Override
        public long getLongValue(String remoteKey, long defaultV) {
            // Only app_update_long is answered; every other key gets the caller's default.
            return "app_update_long".equals(remoteKey) ? appUpdateLong : defaultV;
        }

        @Override
        public void OnEvent(String event, NFBundle bundle) {
            // Only the nf_name field of each event is kept, which is what the assertions compare.
            events.add(bundle.getMap().get("nf_name"));
        }
    }

    private Activity activity;

    /** Starts the app's activity; the remote config, when given, is registered before the delayed start. */
    private GooglePlayCoreManager start(RemoteConfig remoteConfig) {
        // The startup provider must run before the activity is built, so the lifecycle
        // initializers are in place.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.nf.common.lib.androidx-startup");
        activity = Robolectric.buildActivity(BaseAppActivity.class).setup().get();
        // The remote config is registered before the looper idles, so the delayed start reads its
        // app_update_long.
        if (remoteConfig != null) {
            GameEntry.Adapter().AddAdapters("nf_firebase_lib", remoteConfig);
        }
        // Three seconds cover the delayed start, which registers the Play Core manager and, for
        // app_update_long 1 or 2, runs the first update check.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        GooglePlayCoreManager manager = (GooglePlayCoreManager) GameEntry.Adapter().GetBase("nf_google_play_core_lib");
        assertNotNull(manager);
        return manager;
    }

    @After
    public void reset() {
        NFNotification.Unsubscribe("GooglePlayCore_customMethod");
        NFSetting.Remove("app_update_long");
        GooglePlayCoreManager.instance = null;
        NFDebug.SetDebug(false);
        TestEntry.reset();
    }

    @Test
    public void reviewFallsBackToTheMarketWhenPlayCannotBeReached() {
        RemoteConfig remoteConfig = new RemoteConfig(0);
        start(remoteConfig);
        // Without a Play Store the review flow fails. The fallback opens the store page as a view
        // intent, and both outcomes are logged as events.
        JniService.customMethod("GotoReview", "");
        ShadowLooper.idleMainLooper();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertNotNull(market);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(), market.getDataString());
        assertEquals("[launch_review_fail, launch_market_success]", remoteConfig.events.toString());
    }

    @Test
    public void debugReviewRunsTheFakeFlow() {
        RemoteConfig remoteConfig = new RemoteConfig(0);
        start(remoteConfig);
        // Debug mode is switched on after start and takes effect for the GotoReview call that
        // follows.
        NFDebug.SetDebug(true);
        JniService.customMethod("GotoReview", "");
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("[launch_review_success]", remoteConfig.events.toString());
    }

    /** How many times the app asked Play for update info (each ask fails at once: no Play Store). */
    private static int updateAsks() {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if ("PlayCore".equals(item.tag) && item.msg.contains("AppUpdateService : onError(-9)")) {
                n++;
            }
        }
        return n;
    }

    private static void checkForUpdate(RemoteConfig remoteConfig, long appUpdateLong) {
        // The remote value is changed before the push, because the manager reads it when handling
        // appUpdate.
        remoteConfig.appUpdateLong = appUpdateLong;
        NFNotification.PushData("GooglePlayCore_customMethod", "appUpdate");
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void declinedFlexibleUpdateIsRememberedAndNotOfferedAgain() {
        RemoteConfig remoteConfig = new RemoteConfig(1);
        GooglePlayCoreManager manager = start(remoteConfig);
        // app_update_long 1 gives appUpdateType 0, Play Core's flexible type, and one ask to Play.
        assertEquals(0, manager.updateChecker.appUpdateType);
        assertEquals(1, updateAsks());

        // A cancelled result with request code 99007 after a flexible check stores the decline.
        // The next flexible check asks Play no more, so the count stays at 1.
        GameEntry.Activity().OnActivityResult(99007, Activity.RESULT_CANCELED, null);
        assertTrue(NFSetting.GetBool("app_update_long"));
        checkForUpdate(remoteConfig, 1);
        assertEquals(1, updateAsks());
    }

    @Test
    public void appUpdateLongPicksTheUpdateType() {
        RemoteConfig remoteConfig = new RemoteConfig(0);
        GooglePlayCoreManager manager = start(remoteConfig);
        // Values 0 and 3 create no checker and ask Play nothing.
        assertNull(manager.updateChecker);
        checkForUpdate(remoteConfig, 3);
        assertNull(manager.updateChecker);
        assertEquals(0, updateAsks());

        // Value 2 gives type 1, Play Core's immediate type. Each value of 1 or 2 adds one ask.
        checkForUpdate(remoteConfig, 2);
        assertEquals(1, manager.updateChecker.appUpdateType);
        assertEquals(1, updateAsks());
        checkForUpdate(remoteConfig, 1);
        assertEquals(0, manager.updateChecker.appUpdateType);
        assertEquals(2, updateAsks());
    }

    @Test
    public void onlyADeclinedFlexibleUpdateIsRemembered() {
        RemoteConfig remoteConfig = new RemoteConfig(0);
        start(remoteConfig);
        // no check has run yet: the result is ignored
        GameEntry.Activity().OnActivityResult(99007, Activity.RESULT_CANCELED, null);
        assertFalse(NFSetting.GetBool("app_update_long"));

        checkForUpdate(remoteConfig, 1);
        // Another request code, or RESULT_OK, does not store the decline.
        GameEntry.Activity().OnActivityResult(12, Activity.RESULT_CANCELED, null);
        GameEntry.Activity().OnActivityResult(99007, Activity.RESULT_OK, null);
        assertFalse(NFSetting.GetBool("app_update_long"));

        checkForUpdate(remoteConfig, 2);
        // A cancelled immediate update is not remembered.
        GameEntry.Activity().OnActivityResult(99007, Activity.RESULT_CANCELED, null);
        assertFalse(NFSetting.GetBool("app_update_long"));
        // an immediate update is offered even after a declined flexible one
        NFSetting.SetBool("app_update_long", true);
        checkForUpdate(remoteConfig, 2);
        assertEquals(3, updateAsks());
    }
}
