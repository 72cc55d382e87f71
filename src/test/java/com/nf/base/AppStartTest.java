package com.nf.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.WebViewFactory;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.InitializationProvider;

import com.nf.adapter.BaseAdapter;
import com.nf.common.lib.R;
import com.nf.constant.ActivityStatus;
import com.nf.entry.GameEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void applicationAndLauncherActivityRunThroughTheirLifecycle() throws Exception {
        // The application created for the test is BaseApplication, so its start-up has run before
        // the WebView and config checks.
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        // the main process keeps its WebView data directory, another process gets its own
        Method suffix = WebViewFactory.class.getDeclaredMethod("getDataDirectorySuffix");
        suffix.setAccessible(true);
        assertEquals("my_suffix", suffix.invoke(null));
        // After the process is renamed, FixWebView appends the process name: "my_suffix" becomes
        // "my_suffix_com.nf.common.lib:ads".
        ShadowApplication.setProcessName("com.nf.common.lib:ads");
        ((BaseApplication) RuntimeEnvironment.getApplication()).FixWebView();
        assertEquals("my_suffix_com.nf.common.lib:ads", suffix.invoke(null));

        assertTrue(GameEntry.ConfigService().findConfig);
        assertNotNull(GameEntry.ConfigService().GetConfig().getJSONObject("Other"));

        // The startup provider runs the androidx.startup initializers. ProcessLifecycleOwner needs
        // them before its state can follow the activity to RESUMED.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.nf.common.lib.androidx-startup");
        ActivityController<BaseAppActivity> controller = Robolectric.buildActivity(BaseAppActivity.class).setup();
        BaseAppActivity activity = controller.get();
        assertSame(activity, GameEntry.Activity().GetActivity());
        assertNotNull(activity.findViewById(R.id.imageView));
        assertEquals(View.GONE, activity.findViewById(R.id.imageView).getVisibility());
        assertEquals(Lifecycle.State.RESUMED, ProcessLifecycleOwner.get().getLifecycle().getCurrentState());

        // Three seconds of main-looper time let the delayed start-up work run; the Play Core
        // adapter is registered by then.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNotNull(GameEntry.Adapter().GetBase("nf_google_play_core_lib"));

        // each adapter hears the activity's lifecycle
        List<String> calls = new ArrayList<>();
        // This adapter is added after setup, so it hears only the pause, stop and restart that
        // follow, not the first onStart.
        GameEntry.Adapter().AddAdapters("nf_test_lib", new BaseAdapter() {
            @Override
            public void onStart() {
                calls.add("onStart");
            }

            @Override
            public void onPause() {
                calls.add("onPause");
            }

            @Override
            public void onStop() {
                calls.add("onStop");
            }
        });
        controller.pause().stop();
        assertEquals(Arrays.asList("onPause", "onStop"), calls);
        assertEquals(ActivityStatus.Stop, GameEntry.Activity().ActivityStatus());
        // ProcessLifecycleOwner delays its move to CREATED after the last activity stops, so a
        // second is idled before the check.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(Lifecycle.State.CREATED, ProcessLifecycleOwner.get().getLifecycle().getCurrentState());
        // restart runs onRestart, onStart and onResume. Only onStart is recorded, because the
        // adapter overrides nothing else there.
        controller.restart();
        assertEquals(Arrays.asList("onPause", "onStop", "onStart"), calls);
        controller.destroy();
    }
}
