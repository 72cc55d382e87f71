package com.nf.game.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.gameanalytics.sdk.GameAnalytics;
import com.nf.base.BaseAppActivity;
import com.nf.entry.GameEntry;
import com.nf.entry.TestEntry;
import com.nf.jni.JniService;
import com.nf.notification.NFNotification;
import com.nf.util.AppInfoUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NFGameAnalyticsTest {
    /**
     * init reads the game key and secret from the config's Other section; an empty lib_ga_key
     * leaves GameAnalytics unstarted.
     */
    private static void start() {
        NFGameAnalytics.getInstance().init(Robolectric.buildActivity(BaseAppActivity.class).setup().get());
    }

    private static String last() {
        List<GameAnalytics.Event> events = GameAnalytics.getEvents();
        return events.isEmpty() ? null : events.get(events.size() - 1).toString();
    }

    /**
     * The bus subscriptions, the NFGameAnalytics singleton and the events GameAnalytics recorded
     * are all cleared, so each test counts from zero.
     */
    @After
    public void tearDown() throws Exception {
        TestEntry.reset();
        NFNotification.getInstance().onDestroy();
        Field instance = NFGameAnalytics.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        GameAnalytics.reset();
    }

    @Test
    public void designProgressionAndResourceEventsReachGameAnalytics() throws Exception {
        start();
        assertSame(NFGameAnalytics.getInstance(), GameEntry.GameAnalytics());
        assertEquals("ga-game-key", GameAnalytics.getGameKey());
        assertEquals(AppInfoUtil.getVersionName(), GameAnalytics.getBuild());

        // JSON fields become design event fields. An empty string is accepted and gives a design
        // event with no fields.
        JniService.onEventCount("shop_open", "{\"tab\":\"gems\"}");
        GameAnalytics.Event design = GameAnalytics.getEvents().get(0);
        assertEquals("design", design.kind);
        assertEquals(Arrays.asList("shop_open"), design.parts);
        assertEquals("gems", design.fields.get("tab"));
        JniService.onEventCount("app_boot", "");
        assertEquals("design [app_boot]", last());

        // Statuses map to Start, Fail and Complete, and null tiers are left out of the parts. Only
        // the complete event shows its score here.
        JniService.OnProcessAction("start", "world1", "level3", null, 0);
        assertEquals("progression [Start, world1, level3]", last());
        JniService.OnProcessAction("fail", "world1", "level3", "boss", 40);
        assertEquals("progression [Fail, world1, level3, boss]", last());
        JniService.OnProcessAction("complete", "world1", null, null, 1200);
        assertEquals("progression [Complete, world1] 1200.0", last());

        // Resource type 1 maps to Source and 2 to Sink, and the amount is printed as a float.
        JniService.OnResourceAction(1, "coins", 50, "level", "chest");
        assertEquals("resource [Source, coins, level, chest] 50.0", last());
        JniService.OnResourceAction(2, "gems", 5, "shop", "hint");
        assertEquals("resource [Sink, gems, shop, hint] 5.0", last());
        // Seven events: two design, three progression, two resource.
        assertEquals(7, GameAnalytics.getEvents().size());
    }

    @Test
    public void otherStatusesAndResourceTypesAndAMissingTierAreDropped() {
        start();
        // A pause status, a null first tier and resource types 0 and 3 are dropped without an
        // event.
        JniService.OnProcessAction("pause", "world1", "level3", null, 0);
        JniService.OnProcessAction("start", null, "level3", null, 0);
        JniService.OnResourceAction(0, "coins", 50, "level", "chest");
        JniService.OnResourceAction(3, "coins", 50, "level", "chest");
        assertTrue(GameAnalytics.getEvents().isEmpty());
    }

    @Test
    public void withoutKeyAndSecretGameAnalyticsIsNotStarted() throws Exception {
        // The key is blanked in the loaded config before init reads it.
        GameEntry.ConfigService().GetConfig().getJSONObject("Other").put("lib_ga_key", "");
        start();
        assertNull(GameAnalytics.getGameKey());
        JniService.OnProcessAction("start", "world1", null, null, 0);
        assertTrue(GameAnalytics.getEvents().isEmpty());
    }
}
