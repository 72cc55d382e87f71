package com.nf.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.nf.constant.ActivityStatus;
import com.nf.entry.GameEntry;
import com.nf.permission.PermissionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppCompatActivityBaseTest {
    /**
     * The activity under test. The AppCompat theme is set before super.onCreate, because AppCompat
     * reads the theme when it builds the window.
     */
    public static class GameActivity extends AppCompatActivityBase {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }
    }

    @Test
    public void runsItsLifecycleThroughActivityService() {
        // setup() runs create, start and resume, so the activity service already reports Resume
        // before any step is driven by hand.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        assertSame(controller.get(), GameEntry.Activity().GetActivity());
        assertEquals(ActivityStatus.Resume, GameEntry.Activity().ActivityStatus());
        controller.pause();
        assertEquals(ActivityStatus.Pause, GameEntry.Activity().ActivityStatus());
        controller.stop();
        assertEquals(ActivityStatus.Stop, GameEntry.Activity().ActivityStatus());
        controller.start().resume();
        assertEquals(ActivityStatus.Resume, GameEntry.Activity().ActivityStatus());

        // A one-element array, so that the lambda can write the code it receives.
        int[] result = {0};
        PermissionUtils.needPermission(controller.get(), 99002, Manifest.permission.CAMERA, code -> result[0] = code);
        assertEquals(Manifest.permission.CAMERA, shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions[0]);
        // The result is fed back with the same request code, 99002. The callback then receives 1
        // for the granted camera permission.
        controller.get().onRequestPermissionsResult(99002, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, result[0]);
        controller.pause().stop().destroy();
    }
}
