package com.nf.applovin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.sdk.AppLovinSdk;
import com.nf.ad.AdBase;
import com.nf.ad.AdInterface;
import com.nf.applovin.ad.AdBanner;
import com.nf.applovin.ad.AdInterstitial;
import com.nf.applovin.ad.AdNativeBanner;
import com.nf.applovin.ad.AdReward;
import com.nf.applovin.ad.AdSplash;
import com.nf.common.lib.R;
import com.nf.entry.GameEntry;
import com.nf.jni.JniService;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.nf")
public class NFAppLovinMaxTest {
    @After
    public void tearDown() throws ReflectiveOperationException {
        // Load failures and revenue set by one test would carry into the next, so they are undone
        // here.
        AppLovinSdk.setLoadFails("max_int_1", false);
        AppLovinSdk.setLoadFails("max_int_graphic_1", false);
        AppLovinSdk.setLoadFails("max_splash_1", false);
        AppLovinSdk.setRevenue("max_rv_1", 0);
        AdTestGame.reset();
    }

    @Test
    public void sdkStartsAndEachUnitOfTheMaxBlockLoads() throws Exception {
        AdTestGame game = AdTestGame.start();
        AdBase max = GameEntry.Adapter().GetAdBase("nf_ad_lib");
        // Each row holds the ad type, the expected class, and the unit id from the MAX block.
        Object[][] units = {{7, AdSplash.class, "max_splash_1"}, {2, AdBanner.class, "max_banner_1"},
                {1, AdBanner.class, "max_banner_top_1"}, {8, AdNativeBanner.class, "max_native_banner_1"},
                {9, AdNativeBanner.class, "max_native_banner_top_1"}, {3, AdInterstitial.class, "max_int_1"},
                {14, AdInterstitial.class, "max_int_graphic_1"}, {4, AdReward.class, "max_rv_1"}};
        for (Object[] unit : units) {
            // Each object must already be loaded when start returns.
            AdInterface obj = max.GetAdObj((int) unit[0], 1, false);
            assertEquals(unit[1], obj.getClass());
            assertEquals(unit[2], obj.GetAdUnitId());
            assertTrue(unit[2].toString(), obj.isReady());
        }
        // One init event, and one load success for each of the 8 units.
        assertEquals(1, game.firebase.count("ad_sdk_init_success null"));
        assertEquals(8, game.firebase.events.stream().filter(e -> e.startsWith("ad_sdk_load_success")).count());
    }

    @Test
    public void interstitialShowsClosesAndReloadsThroughTheLoadMessage() throws Exception {
        AdTestGame game = AdTestGame.start();
        assertTrue(JniService.checkAd(3, "int_main"));
        JniService.showAd(3, "int_main");
        AdTestGame.idle();
        // A click on the ad body first, then the close.
        game.view("max_ad").performClick();
        game.view("max_close").performClick();
        // The exact order of status calls the game gets for one interstitial.
        assertEquals(Arrays.asList("InitSdkFinish", "3:8:int_main", "3:18:int_main", "3:9:int_main",
                "reward 3:1", "3:1:int_main"), game.calls);
        assertTrue(game.firebase.events.containsAll(Arrays.asList("ad_show int", "ad_show_ready int",
                "ad_sdk_impression int", "ad_sdk_revenue int", "ad_sdk_clicked int", "ad_sdk_close int")));
        // Stays closed until the reload.
        assertFalse(JniService.checkAd(3, "int_main"));
        // the next ad loads 10 s (base refresh) + 1 s (first back-off) after the close
        AdTestGame.idle(10_999);
        // 10 999 ms is 1 ms short of 11 s, so the ad is not back yet.
        assertFalse(JniService.checkAd(3, "int_main"));
        AdTestGame.idle(1);
        assertTrue(JniService.checkAd(3, "int_main"));
    }

    @Test
    public void rewardReachesTheGameAndRevenueReachesAnalytics() throws Exception {
        // Set before start so the loaded rewarded ad carries this revenue.
        AppLovinSdk.setRevenue("max_rv_1", 0.002);
        AdTestGame game = AdTestGame.start();
        // Drops the messages from start so only this show's messages are read.
        UnityPlayer.takeMessages();
        JniService.showAd(4, "rv_revive");
        // Runs one task only: the loading view is up before the ad shows.
        ShadowLooper.shadowMainLooper().runOneTask();
        View loading = find(game.activity.getWindow().getDecorView(), ProgressBar.class);
        assertEquals(View.VISIBLE, ((View) loading.getParent()).getVisibility());
        AdTestGame.idle();
        // hidden at the ad's impression
        assertEquals(View.GONE, ((View) loading.getParent()).getVisibility());
        // After 5 s the video counts as watched, so the close gives the reward.
        AdTestGame.idle(5000);
        game.view("max_close").performClick();
        assertTrue(game.calls.containsAll(Arrays.asList("4:11:rv_revive", "4:20:rv_revive", "reward 4:1", "4:1:rv_revive")));
        List<String[]> messages = UnityPlayer.takeMessages();
        assertEquals("OnVideoAdReward", messages.get(0)[1]);
        assertTrue(messages.get(0)[2].contains("\"mPlaceId\":\"rv_revive\""));
        // the paid revenue reaches Firebase and Singular, and its ecpm (2) the RBI ecpm rule
        assertTrue(game.firebase.events.containsAll(Arrays.asList("taichi rewarded rv_revive 0.002", "ad_sdk_reward reward",
                "RvShowEcpm0_5e1n null")));
        // Singular gets the unit, format, network and revenue of the paid ad.
        assertTrue(game.revenues.contains("max_rv_1 rewarded stand-in 0.002"));
        // a paid status reported without its ad has no revenue to report
        int reported = game.firebase.events.size();
        NFAppLovinMax.AddListener(17, 4, "rv_revive", "", false, null);
        assertEquals(reported, game.firebase.events.size());

        // closed before the video ends: no reward status
        AdTestGame.idle(11_000);
        game.calls.clear();
        JniService.showAd(4, "rv_revive");
        AdTestGame.idle();
        game.view("max_close").performClick();
        assertTrue(game.calls.contains("4:15:rv_revive"));
        assertFalse(game.calls.contains("4:20:rv_revive"));

        // shown straight through the ad library with nothing ready until the reload: status 2,
        // and the loading view goes again
        com.nf.service.JniService.showAd(4, "rv_revive", 0, 0);
        AdTestGame.idle();
        assertTrue(game.calls.contains("4:2:rv_revive"));
        assertEquals(View.GONE, ((View) loading.getParent()).getVisibility());
    }

    @Test
    public void bannerAndNativeBannerArePlacedInTheActivity() throws Exception {
        AdTestGame game = AdTestGame.start();
        // Hidden until a banner is shown.
        ViewGroup bottom = game.activity.findViewById(R.id.banner_ad_container);
        ViewGroup nativeBanner = game.activity.findViewById(R.id.ad_native_banner);
        assertEquals(View.GONE, bottom.getVisibility());
        JniService.showAd(2, "banner_main");
        JniService.showAd(8, "native_main");
        AdTestGame.idle();
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertTrue(bottom.getChildAt(0) instanceof MaxAdView);
        assertEquals(View.VISIBLE, bottom.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, nativeBanner.getVisibility());
        assertTrue(nativeBanner.getChildAt(0) instanceof MaxNativeAdView);
        // The native banner is 50 dp tall: 50 × density pixels, within 1.
        float density = game.activity.getResources().getDisplayMetrics().density;
        assertEquals(Math.round(50 * density), nativeBanner.getLayoutParams().height, 1);
        assertTrue(game.firebase.events.containsAll(Arrays.asList("ad_sdk_impression banner", "taichi banner banner_main 0.0")));
        JniService.closeAd(2);
        JniService.closeAd(8);
        AdTestGame.idle();
        assertEquals(View.GONE, bottom.getVisibility());
        assertEquals(View.GONE, nativeBanner.getVisibility());
    }

    @Test
    public void splashAdShowsOnReturnAfterTheLockScreenTime() throws Exception {
        // lock_screen_time_double 5: an absence over 5 s brings the splash ad, and 3 s does not.
        AdTestGame game = AdTestGame.start("lock_screen_time_double", "5");
        game.background(3000);
        assertNull(game.view("max_ad"));
        game.background(8000);
        assertNotNull(game.view("max_ad"));
        View splash = game.activity.findViewById(R.id.imageView);
        assertEquals(View.VISIBLE, splash.getVisibility());
        assertTrue(game.firebase.events.contains("ad_sdk_impression splash"));
        // Set before the close so the reload fails and no ad is ready next time.
        AppLovinSdk.setLoadFails("max_splash_1", true);
        game.view("max_close").performClick();
        // 1 ms so work posted by the close runs.
        AdTestGame.idle(1);
        assertTrue(game.firebase.events.contains("ad_sdk_close splash"));
        assertEquals(View.GONE, splash.getVisibility());

        // no ad ready after the art was hidden: the art shows and goes half a second later
        game.background(8000);
        assertEquals(View.VISIBLE, splash.getVisibility());
        AdTestGame.idle(500);
        assertEquals(View.GONE, splash.getVisibility());

        // a ready ad whose show fails (the activity is finishing) clears the background flag
        AppLovinSdk.setLoadFails("max_splash_1", false);
        // Time for the next splash load to succeed.
        AdTestGame.idle(60_000);
        // Finishing the activity makes the ready ad fail to show.
        game.activity.finish();
        game.background(8000);
        assertTrue(game.firebase.events.contains("ad_sdk_imp_fail splash"));
        assertFalse(GameEntry.Activity().GetNotEnterBackground());
    }

    @Test
    public void adInspectorButtonOpensTheMediationDebugger() throws Exception {
        AdTestGame game = AdTestGame.start();
        game.activity.showAdInspector(game.activity.findViewById(R.id.showAdInspector));
        AdTestGame.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void failedLoadsRetryWithBackOffAndStopAfterTenRetries() throws Exception {
        // Both interstitial units fail to load from the start.
        AppLovinSdk.setLoadFails("max_int_1", true);
        AppLovinSdk.setLoadFails("max_int_graphic_1", true);
        // Added before start so its refresh time applies to the first retry.
        GameEntry.AdManager().AddAdObject("{\"CpPlaceId\":\"int_graphic\",\"AdType\":14,\"AdIdx\":1,\"RefreshTime\":2}");
        AdTestGame game = AdTestGame.start();
        assertEquals(1, game.firebase.count("ad_sdk_load_fail int"));
        assertEquals(1, game.firebase.count("ad_sdk_load_fail graphic-int"));
        // the placement's refresh time (2 s) replaces the base 10 s; back-off 1 s, then 2 s
        AdTestGame.idle(2999);
        assertEquals(1, game.firebase.count("ad_sdk_load_fail graphic-int"));
        AdTestGame.idle(1);
        assertEquals(2, game.firebase.count("ad_sdk_load_fail graphic-int"));
        // The second retry comes 2 s + 2 s back-off = 4 s after the first.
        AdTestGame.idle(4000);
        assertEquals(3, game.firebase.count("ad_sdk_load_fail graphic-int"));
        // 3 + 4 + 4 = 11 s have now passed, which is the plain interstitial's first retry (10 s +
        // 1 s).
        AdTestGame.idle(4000);
        assertEquals(2, game.firebase.count("ad_sdk_load_fail int"));
        // Ten minutes covers every retry: one first load plus ten retries gives 11 failures, then
        // loading stops.
        AdTestGame.idle(600_000);
        assertEquals(11, game.firebase.count("ad_sdk_load_fail int"));
        assertEquals(11, game.firebase.count("ad_sdk_load_fail graphic-int"));

        AppLovinSdk.setLoadFails("max_int_1", false);
        assertFalse(JniService.checkAd(3, "int_main"));
        // Once retries have stopped, only an explicit load brings the ad back.
        JniService.onLoadAd(3, "int_main");
        AdTestGame.idle();
        assertTrue(JniService.checkAd(3, "int_main"));
    }

    /**
     * Depth-first search that returns the first view of the type in the tree, or null.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
