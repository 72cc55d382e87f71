package com.nf.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.firebase.remoteconfig.ConfigUpdate;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.nf.ad.AdConfigData;
import com.nf.analytics.FBBase;
import com.nf.entry.GameEntry;
import com.nf.model.FBCData;
import com.nf.model.NFList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FirebaseRemoteConfigTest {
    @After
    public void tearDown() throws Exception {
        FirebaseGame.reset();
    }

    private static FBCData find(NFList<FBCData> config, String key) {
        for (FBCData data : config.mValue) {
            if (data.mKey.equals(key)) {
                return data;
            }
        }
        return null;
    }

    @Test
    public void defaultsReachTheReadersAndTheGameOnceFetched() throws Exception {
        // initSdk returns before the fetch completes. The config callback and the ad registration
        // happen only once the main looper is idled.
        FirebaseGame.create();
        com.nf.service.JniService.initSdk(0);
        assertEquals(10, FirebaseRemoteConfig.getInstance().getConfigSettings().getFetchTimeoutInSeconds());
        assertTrue(FirebaseGame.configs.isEmpty());
        assertNull(GameEntry.AdManager().GetAdObject("main_int"));

        ShadowLooper.idleMainLooper();
        assertEquals(1, FirebaseGame.configs.size());
        NFList<FBCData> config = FirebaseGame.configs.get(0);
        // The type and source codes are checked as stored. The 1.0 value comes from the defaults
        // file.
        FBCData lock = find(config, "lock_screen_time_double");
        assertEquals(3, lock.mDataType);
        assertEquals(1, lock.mSource);
        assertEquals(1.0, lock.getDouble(), 0);
        assertEquals(300, find(config, "InterstitialCd").getLong());
        // main_int_ad_json is kept out of the game's list, while a main_int placement is
        // registered after the fetch.
        assertNull(find(config, "main_int_ad_json"));
        assertEquals(3, GameEntry.AdManager().GetAdObject("main_int").mAdConfigData.AdType);

        assertEquals(1.0, FBBase.GetDouble("lock_screen_time_double"), 0);
        assertEquals(0, FBBase.GetLongValue("app_update_long"));
        assertTrue(FBBase.GetStrValue("app_update_info").contains("\"url\""));
        // The splash threshold from the config lies between 999 and 1000.
        assertFalse(GameEntry.Activity().isShowSplashAd(999));
        assertTrue(GameEntry.Activity().isShowSplashAd(1000));
    }

    @Test
    public void adPlacementsOfTheDefaultsAreRegisteredBeforeTheFetchWhenAdsAutoConfigure() throws Exception {
        FirebaseGame.create();
        // With ad_auto_config_list set, placements from the defaults are registered during
        // initSdk, before the looper runs the fetch.
        GameEntry.Activity().ad_auto_config_list = true;
        com.nf.service.JniService.initSdk(0);
        assertNotNull(GameEntry.AdManager().GetAdObject("main_int"));
    }

    @Test
    public void aRealTimeUpdateRefreshesTheGameButRegistersNoAdsAgain() throws Exception {
        FirebaseGame.start();
        AdConfigData placement = GameEntry.AdManager().GetAdObject("main_int").mAdConfigData;

        // A real-time update sends the game a second config. The placement object stays the same
        // instance, so nothing is registered again.
        FirebaseRemoteConfig.getInstance().getConfigUpdateListeners().get(0)
                .onUpdate(new ConfigUpdate(Collections.singleton("int_cd_double")));
        ShadowLooper.idleMainLooper();
        assertEquals(2, FirebaseGame.configs.size());
        assertSame(placement, GameEntry.AdManager().GetAdObject("main_int").mAdConfigData);
    }

    @Test
    public void valuesFallBackBeforeStartAndComeFromRemoteConfigAfter() throws Exception {
        // Before initSdk the getters fall back: InterstitialCd 300, BackToMainAd 1, the caller's
        // default for an unknown long, 0 for a double and "" for a string.
        FirebaseGame.create();
        FirebaseManager manager = FirebaseManager.getInstance();
        assertEquals(300, manager.getLongValue("InterstitialCd"));
        assertEquals(1, manager.getLongValue("BackToMainAd"));
        assertEquals(7, manager.getLongValue("missing_long", 7));
        assertEquals(0, manager.getDouble("lock_screen_time_double"), 0);
        assertEquals("", manager.getStrValue("app_update_info"));

        com.nf.service.JniService.initSdk(0);
        // After start, remote config answers, and an unknown long reads 0 rather than the caller's
        // 7.
        assertEquals(0, manager.getLongValue("missing_long", 7));
        assertEquals(1, manager.getLongValue("BackToMainAd"));
    }
}
