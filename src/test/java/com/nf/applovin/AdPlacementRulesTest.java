package com.nf.applovin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.nf.ad.AdManager;
import com.nf.common.lib.R;
import com.nf.entry.GameEntry;
import com.nf.jni.JniService;
import com.nf.util.NFSetting;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * AdManager's placement rules (the placement JSON, as the remote config hands it to AddAdObject)
 * in front of the MAX library, for a game whose ads follow the config list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.nf")
public class AdPlacementRulesTest {
    /**
     * Ends the activity and clears services and settings so each test starts alone.
     */
    @After
    public void tearDown() throws ReflectiveOperationException {
        AdTestGame.reset();
    }

    private static AdTestGame startWithConfigList(String... placements) throws InterruptedException {
        AdTestGame game = AdTestGame.start();
        // Set after start so the placements below decide which ads show.
        GameEntry.Activity().ad_auto_config_list = true;
        for (String placement : placements) {
            GameEntry.AdManager().AddAdObject(placement);
        }
        return game;
    }

    /**
     * Shows an interstitial, closes it, then waits 11 s so the next one has loaded.
     */
    private static void showAndClose(AdTestGame game, String placeId) {
        JniService.showAd(3, placeId);
        AdTestGame.idle();
        game.view("max_close").performClick();
        AdTestGame.idle(11_000);
    }

    @Test
    public void statusTotalAndCdGateTheShows() throws Exception {
        AdTestGame game = startWithConfigList(
                "{\"CpPlaceId\":\"int_closed\",\"AdType\":3,\"Status\":0}",
                "{\"CpPlaceId\":\"int_once\",\"AdType\":3,\"Total\":1}",
                "{\"CpPlaceId\":\"int_cd\",\"AdType\":3,\"CdTime\":30}");
        // Status 0 closes a placement, and an id missing from the list is closed too.
        assertFalse(JniService.checkAd(3, "int_closed"));
        assertFalse(JniService.checkAd(3, "int_unknown"));
        // the default entry under the empty placement id is open
        GameEntry.AdManager().SetAllData();
        assertTrue(JniService.checkAd(3, ""));
        // A closed placement gets a status call back to the game, and no ad view appears.
        JniService.showAd(3, "int_closed");
        AdTestGame.idle();
        assertTrue(game.calls.contains("3:4:int_closed"));
        assertNull(game.view("max_ad"));

        // Total 1 allows one show and then closes; the count is stored under Ad_<placeId> and read
        // back by a new AdManager.
        assertTrue(JniService.checkAd(3, "int_once"));
        showAndClose(game, "int_once");
        assertFalse(JniService.checkAd(3, "int_once"));
        assertEquals(1, NFSetting.GetInt("Ad_int_once"));
        AdManager restarted = new AdManager();
        restarted.AddAdObject("{\"CpPlaceId\":\"int_once\",\"AdType\":3,\"Total\":1}");
        assertEquals(1, restarted.GetAdObject("int_once").mCount);

        // CdTime 30 s: showAndClose already waited 11 s, so 19 s more reopens it (11 + 19 = 30).
        showAndClose(game, "int_cd");
        assertFalse(JniService.checkAd(3, "int_cd"));
        AdTestGame.idle(19_000);
        assertTrue(JniService.checkAd(3, "int_cd"));
    }

    @Test
    public void protectionTimeHoldsAdsBackAfterTheFirstOpen() throws Exception {
        // ProtectionTime 60 keeps the placement closed for the first 60 s.
        startWithConfigList("{\"CpPlaceId\":\"int_protected\",\"AdType\":3,\"ProtectionTime\":60}");
        assertFalse(JniService.checkAd(3, "int_protected"));
        AdTestGame.idle(60_000);
        assertTrue(JniService.checkAd(3, "int_protected"));
    }

    @Test
    public void frequencyConditionsAndEvaluatorReadTheGameValues() throws Exception {
        startWithConfigList(
                "{\"CpPlaceId\":\"int_freq\",\"AdType\":3,\"FrequencyType\":102,\"Frequency\":3}",
                "{\"CpPlaceId\":\"int_cond\",\"AdType\":3,\"Conditions\":[{\"key\":\"Stage\",\"expression\":\">=\",\"value\":5},"
                        + "{\"key\":\"GameCount\",\"expression\":\"%\",\"value\":2,\"extra\":\"&&\"}]}",
                "{\"CpPlaceId\":\"int_eval\",\"AdType\":3,\"ConditionType\":1,\"Conditions\":[{\"key\":\"Stage\"}],"
                        + "\"Evaluator\":\"Stage > 3 && RoundCount == 2\"}");
        // With FrequencyType 102 and Frequency 3, a value of 3 passes and 2 does not.
        assertFalse(JniService.CheckConfigAd("{\"mType\":3,\"mCpPlaceId\":\"int_freq\",\"mValue\":2}"));
        assertTrue(JniService.CheckConfigAd("{\"mType\":3,\"mCpPlaceId\":\"int_freq\",\"mValue\":3}"));
        // Both conditions must hold: Stage >= 5, and GameCount a multiple of 2 (4 passes, 3
        // fails).
        assertTrue(JniService.CheckConfigAd("{\"mType\":3,\"mCpPlaceId\":\"int_cond\",\"mStage\":6,\"mGameCount\":4}"));
        assertFalse(JniService.CheckConfigAd("{\"mType\":3,\"mCpPlaceId\":\"int_cond\",\"mStage\":6,\"mGameCount\":3}"));
        assertFalse(JniService.CheckConfigAd("{\"mType\":3,\"mCpPlaceId\":\"int_cond\",\"mStage\":4,\"mGameCount\":4}"));
        // The evaluator reads the game values without their m prefix: Stage 4 > 3 and RoundCount 2
        // pass.
        assertTrue(JniService.CheckConfigAd("{\"mType\":3,\"mCpPlaceId\":\"int_eval\",\"mStage\":4,\"mRoundCount\":2}"));
        assertFalse(JniService.CheckConfigAd("{\"mType\":3,\"mCpPlaceId\":\"int_eval\",\"mStage\":4,\"mRoundCount\":1}"));
    }

    @Test
    public void bannerPlacementConfiguredAsNativeBannerShowsTheNativeBanner() throws Exception {
        // AdType 8 makes a banner placement show as a native banner, while the bottom banner stays
        // hidden.
        AdTestGame game = startWithConfigList("{\"CpPlaceId\":\"banner_home\",\"AdType\":8}");
        JniService.showAd(2, "banner_home");
        AdTestGame.idle();
        assertEquals(View.VISIBLE, game.activity.findViewById(R.id.ad_native_banner).getVisibility());
        assertEquals(View.GONE, game.activity.findViewById(R.id.banner_ad_container).getVisibility());
    }

    @Test
    public void adBlockingStopsTheSplashAdOnReturn() throws Exception {
        AdTestGame game = AdTestGame.start();
        // With ad blocking on, an 8 s absence brings neither the splash ad nor its art.
        JniService.customMethod("AdBlocking", "true");
        game.background(8000);
        assertNull(game.view("max_ad"));
        assertEquals(View.GONE, game.activity.findViewById(R.id.imageView).getVisibility());
    }
}
