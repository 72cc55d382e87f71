package com.nf.applovin;

import android.view.View;

import androidx.startup.InitializationProvider;

import com.nf.ad.AdInfo;
import com.nf.ad.AdListener;
import com.nf.analytics.AnalyticsBase;
import com.nf.analytics.FBBase;
import com.nf.analytics.model.AnalyticsModel;
import com.nf.ad.data.AdRevenueData;
import com.nf.base.BaseAppActivity;
import com.nf.entry.GameEntry;
import com.nf.entry.TestEntry;
import com.nf.util.NFBundle;
import com.nf.util.NFSetting;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app and the ad library the way a game does (its activity, then SetListener and
 * InitActivity) and keeps what reaches the game's listener and the analytics libs.
 */
class AdTestGame {
    /** "type:status:placeId" of each AdStatusListen, "reward type:status" of each OnVideoAdReward. */
    final List<String> calls = new ArrayList<>();
    /**
     * Registered as the Firebase lib; its remote values feed the ad rules.
     */
    final Firebase firebase = new Firebase();
    /**
     * Holds "adUnitId adType network revenue" for each revenue the Singular lib gets.
     */
    final List<String> revenues = new ArrayList<>();
    ActivityController<BaseAppActivity> controller;
    BaseAppActivity activity;

    /** The Firebase lib's place: remote values, and each event "name ad_type". */
    static class Firebase extends FBBase {
        final Map<String, Double> remote = new HashMap<>();
        final List<String> events = new ArrayList<>();

        Firebase() {
            // Marked initialised so events reach it without waiting.
            mIsInitFinished = true;
        }

        @Override
        public double getDouble(String remoteKey) {
            // A key not given to start reads as 0.0.
            return remote.getOrDefault(remoteKey, 0.0);
        }

        @Override
        public void OnEvent(String event, NFBundle bundle) {
            events.add(event + " " + bundle.getMap().get("ad_type"));
        }

        @Override
        public void AnalyticsAdTaiChi(AdInfo adInfo) {
            // Revenue is kept as "taichi format placeId revenue".
            events.add("taichi " + adInfo.mFormat + " " + adInfo.mPlaceId + " " + adInfo.mRevenue);
        }

        int count(String event) {
            // Counts exact matches only; for a prefix, filter the events list.
            return (int) events.stream().filter(event::equals).count();
        }
    }

    /**
     * The game that reset tears down; only one runs at a time.
     */
    private static AdTestGame sCurrent;

    static AdTestGame start(String... remote) throws InterruptedException {
        AdTestGame game = new AdTestGame();
        sCurrent = game;
        // remote holds key, value pairs; an odd count or a value that is not a number throws.
        for (int i = 0; i < remote.length; i += 2) {
            game.firebase.remote.put(remote[i], Double.parseDouble(remote[i + 1]));
        }
        // Runs the androidx startup provider before the activity, so its initialisers are done
        // first.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.nf.common.lib.androidx-startup");
        game.controller = Robolectric.buildActivity(BaseAppActivity.class).setup();
        game.activity = game.controller.get();
        GameEntry.Adapter().AddAdapters("nf_firebase_lib", game.firebase);
        GameEntry.Adapter().AddAdapters("nf_singular_lib", new AnalyticsBase() {
            @Override
            public void OnEvent(AnalyticsModel model) {
                AdRevenueData data = (AdRevenueData) model;
                game.revenues.add(data.adUnitId + " " + data.adType + " " + data.networkName + " " + data.revenue);
            }
        });
        // Lets 3 s of posted main-thread work run before the ad library starts.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Set before InitActivity so the InitSdkFinish call is caught.
        NFAppLovinMax.SetListener(new AdListener() {
            @Override
            public void InitSdkFinish() {
                game.calls.add("InitSdkFinish");
            }

            @Override
            public void AdStatusListen(AdInfo adInfo) {
                game.calls.add(adInfo.mType + ":" + adInfo.mStatus + ":" + adInfo.mPlaceId);
            }

            @Override
            public void OnVideoAdReward(AdInfo info) {
                // Passes the reward on as the game would, so the engine message can be read back.
                com.nf.service.UnitySendMessage.OnVideoAdReward(info);
                game.calls.add("reward " + info.mType + ":" + info.mStatus);
            }
        });
        NFAppLovinMax.InitActivity(game.activity);
        // Waits up to 500 × 10 ms = 5 s for InitSdkFinish, running the main looper each time;
        // start still returns if it never comes.
        for (int i = 0; i < 500 && !game.calls.contains("InitSdkFinish"); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // One more pass for work posted during init.
        idle();
        return game;
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    static void idle(long millis) {
        // Advances the main looper's clock and runs what falls due; no real time passes.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** A view of a shown full-screen ad: "max_ad" its body, "max_close" its close button. */
    View view(String tag) {
        // Null when no such ad view is shown.
        return activity.getWindow().getDecorView().findViewWithTag(tag);
    }

    /**
     * The app comes back after the given time in the background, as the process lifecycle
     * observer reports it (androidx attaches the process lifecycle to the first test's app only).
     */
    void background(long millis) {
        GameEntry.Activity().EnterBackground(millis);
        idle();
    }

    /**
     * Ends the activity and forgets the services, the ad library and the settings a test started.
     */
    static void reset() throws ReflectiveOperationException {
        if (sCurrent != null) {
            // Runs pause, stop and destroy in that order.
            sCurrent.controller.pause().stop().destroy();
            sCurrent = null;
        }
        TestEntry.reset();
        // These static fields are set to null so the next start builds them again.
        clear(NFAppLovinMax.class, "mMaxInstance");
        clear(NFSetting.class, "mContext");
        clear(NFSetting.class, "mRead");
    }

    private static void clear(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // A null target works only because these fields are static.
        field.set(null, null);
    }
}
