package com.nf.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;
import android.widget.Toast;

import com.nf.base.BaseAppActivity;
import com.nf.base.BaseApplication;
import com.nf.common.Common;
import com.nf.common.lib.R;
import com.nf.entry.GameEntry;
import com.nf.entry.TestEntry;
import com.nf.permission.PermissionUtils;
import com.nf.pool.NFThreadPool;
import com.nf.util.AppInfoUtil;
import com.nf.util.CustomToast;
import com.nf.util.DeviceThemis;
import com.nf.util.DeviceUtil;
import com.nf.util.NFLanguage;
import com.nf.util.NFSetting;
import com.nf.util.NFTimes;
import com.nf.util.SystemPropertiesUtil;
import com.nf.util.evaluator.NFEvaluator;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The services that a game's Android code calls. */
@RunWith(RobolectricTestRunner.class)
public class CommonServicesTest {
    @After
    public void reset() {
        TestEntry.reset();
    }

    @Test
    public void permissionRequestResultReachesItsCallback() {
        BaseAppActivity activity = Robolectric.buildActivity(BaseAppActivity.class).setup().get();
        // Listens on NFLocation to see the Permission event that a result sends.
        Bus.listen("NFLocation");
        List<Integer> results = new ArrayList<>();
        String camera = Manifest.permission.CAMERA;
        assertFalse(PermissionUtils.checkSelfPermission(activity, camera));
        // A denied request reports 2 to the callback.
        PermissionUtils.needPermission(activity, 99004, camera, results::add);
        assertEquals(99004, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Set while the request is out and cleared once the result arrives.
        assertTrue(GameEntry.Activity().GetNotEnterBackground());
        activity.onRequestPermissionsResult(99004, new String[]{camera}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Arrays.asList(2), results);
        assertFalse(GameEntry.Activity().GetNotEnterBackground());
        assertEquals(Arrays.asList("NFLocation:Permission:99004,2"), Bus.EVENTS);
        // an interrupted request brings no results: it fails
        PermissionUtils.needPermission(activity, 99004, camera, results::add);
        activity.onRequestPermissionsResult(99004, new String[0], new int[0]);
        assertEquals(Arrays.asList(2, 2), results);

        shadowOf(activity.getApplication()).grantPermissions(camera);
        assertTrue(PermissionUtils.checkSelfPermission(activity, camera));
        PermissionUtils.needPermission(activity, 99002, camera, results::add);
        // A permission already granted calls back at once with 1.
        assertEquals(Arrays.asList(2, 2, 1), results);

        // vibrating without the permission asks for it first
        DeviceUtil.vibrator(activity, 50);
        // The vibrate call requests VIBRATE.
        assertEquals(Manifest.permission.VIBRATE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void servicesAndUtilitiesAnswerTheGame() throws Exception {
        BaseAppActivity activity = Robolectric.buildActivity(BaseAppActivity.class).setup().get();
        Application app = activity.getApplication();
        // a number of the config's "Other" section is 0 without a config
        assertEquals(0, new ConfigService().GetOtherStrToInt("lib_singular_OAID"));

        AppUsageStatsService usage = AppUsageStatsService.getInstance();
        // The app's own package counts as installed.
        assertTrue(usage.checkInstalled(activity, "com.nf.common.lib"));
        assertFalse(usage.checkInstalled(activity, "com.example.none"));
        assertTrue(usage.checkAppUsagePermission(activity));
        UsageStatsManager stats = (UsageStatsManager) activity.getSystemService(Context.USAGE_STATS_SERVICE);
        // Each entry is {foreground time, timestamp}. 1200 + 800 gives a time_total of 2000, and
        // last_used is the later timestamp, 20.
        long[][] buckets = {{1200, 10}, {800, 20}};
        for (long[] b : buckets) {
            shadowOf(stats).addUsageStats(UsageStatsManager.INTERVAL_BEST, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                    .setPackageName("com.game.other").setFirstTimeStamp(b[1]).setLastTimeStamp(b[1] + 1)
                    .setTotalTimeInForeground(b[0]).setLastTimeUsed(b[1]).build());
        }
        JSONObject used = new JSONObject(usage.getAppUseTime(activity, "com.game.other"));
        assertEquals(2000, used.getLong("time_total"));
        assertEquals(20, used.getLong("last_used"));
        // A package with no usage gives "{}".
        assertEquals("{}", usage.getAppUseTime(activity, "com.game.none"));
        usage.requestAppUsagePermission(activity);
        assertEquals("android.settings.USAGE_ACCESS_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());

        CommonService.getInstance().launchMarket(activity);
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.nf.common.lib"), market.getData());
        // When no store resolves the page, the intent is left for any handler.
        assertNull(market.getPackage());
        // with a Play Store that resolves the page, the store itself opens it
        Intent store = new Intent(Intent.ACTION_VIEW, market.getData()).setPackage("com.android.vending");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.vending";
        info.activityInfo.name = "Store";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(store, info);
        CommonService.getInstance().launchMarket(activity);
        assertEquals("com.android.vending", shadowOf(activity).getNextStartedActivity().getPackage());
        CommonService.getInstance().showToast(activity, "saved");
        ShadowLooper.idleMainLooper();
        assertEquals("saved", ShadowToast.getTextOfLatestToast());

        String id = Common.getInstance().getAndroidId(activity);
        assertFalse(id.isEmpty());
        // A null context returns the same id as the call with a context.
        assertEquals(id, Common.getInstance().getAndroidId(null));
        assertTrue(Common.isNetworkConnected(activity));
        Common.showToast(activity, "hi");
        ShadowLooper.idleMainLooper();
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
        CustomToast.INSTANCE.showToast(activity, "custom");
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("custom", ((TextView) toast.getView().findViewById(R.id.tvCustomToast)).getText().toString());

        int level = DeviceThemis.GetDeviceLevel(activity);
        // The level is also saved under DEVICE_LEVEL. The -9 default shows that it was written.
        assertEquals(level, NFSetting.GetInt("DEVICE_LEVEL", -9));
        assertEquals(level, DeviceThemis.judgeDeviceLevel(activity));

        assertEquals("GooglePlay", AppInfoUtil.GetChannelId());
        assertEquals("1.0.0", AppInfoUtil.getVersionName());
        assertEquals(1, AppInfoUtil.getVersionCode());
        // An unset property reads as false.
        assertFalse(SystemPropertiesUtil.DebugLogcat("debug.nf.show.app.logcat"));

        long now = NFTimes.CurrentTimeMillis();
        // DiffDays2 counts today as 1 and yesterday as 2. DiffDays counts whole days, so 47 hours
        // gives 1.
        assertEquals(1, NFTimes.DiffDays2(now));
        assertEquals(2, NFTimes.DiffDays2(now - NFTimes.Day_Millis));
        assertEquals(1, NFTimes.DiffDays(now - 47 * NFTimes.Hour_Millis));

        // #{ecpm} is replaced by the value. A malformed expression gives false.
        assertTrue(NFEvaluator.GetBooleanResult("#{ecpm}>0.5 && #{ecpm}<=2", "ecpm", 1.0));
        assertFalse(NFEvaluator.GetBooleanResult("#{ecpm}>0.5", "ecpm", 0.2));
        assertFalse(NFEvaluator.GetBooleanResult("#{ecpm}>>", "ecpm", 1.0));

        CountDownLatch done = new CountDownLatch(1);
        String[] thread = new String[1];
        NFThreadPool.Submit("load", () -> {
            thread[0] = Thread.currentThread().getName();
            done.countDown();
        });
        // The task runs on another thread, so the test waits for it.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Pool threads are named with the tag passed to Submit as a prefix.
        assertTrue(thread[0], thread[0].startsWith("load(pool-"));

        // the app language saved in the settings applies at the next start
        NFSetting.SetString("application_language", "es");
        ((BaseApplication) RuntimeEnvironment.getApplication()).onCreate();
        assertEquals("es", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // Strings still resolve after the locale change.
        assertNotEquals("", NFLanguage.GetLanguage(R.string.app_name));
    }
}
