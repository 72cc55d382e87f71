package com.nf.shushu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nf.base.BaseAppActivity;
import com.nf.entry.TestEntry;
import com.nf.jni.JniService;
import com.nf.analytics.AnalyticsBase;
import com.nf.notification.NFNotification;
import com.nf.util.NFBundle;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;

import cn.thinkingdata.analytics.TDAnalytics;

@RunWith(RobolectricTestRunner.class)
public class ShuShuManagerTest {
    /**
     * The default locale is process-wide; it is saved here so tearDown can undo the China locale
     * set by the region test before later tests run.
     */
    private final Locale mLocale = Locale.getDefault();

    private static void start() {
        // Analytics is started against a fully set-up activity, as the app would start it.
        ShuShuManager.InitAnalytics(Robolectric.buildActivity(BaseAppActivity.class).setup().get());
    }

    private static TDAnalytics.Event lastEvent() {
        List<TDAnalytics.Event> events = TDAnalytics.getEvents();
        // Gives null when nothing was tracked, so a caller that reads its fields relies on an
        // event having been recorded.
        return events.isEmpty() ? null : events.get(events.size() - 1);
    }

    @After
    public void tearDown() throws Exception {
        Locale.setDefault(mLocale);
        TestEntry.reset();
        NFNotification.getInstance().onDestroy();
        // The static manager is cleared so no test starts from the previous test's instance.
        Field instance = ShuShuManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The ThinkingData state is cleared last, after everything that could still track into it
        // is gone.
        TDAnalytics.reset();
    }

    @Test
    public void gameEventsAndUserPropertiesReachThinkingData() throws Exception {
        start();
        assertEquals("shushu-app-id", TDAnalytics.getConfig().getAppId());
        assertEquals("https://example.com/shushu", TDAnalytics.getConfig().getServerUrl());

        // Values arrive as strings; the checks show "30" reaching ThinkingData as the integer 30,
        // with the ShuShu opt-in key removed.
        JniService.onEventCount("shop_open", "{\"ShuShu\":\"true\",\"price\":\"30\",\"tab\":\"gems\"}");
        TDAnalytics.Event event = lastEvent();
        assertEquals("shop_open", event.name);
        assertEquals(30, event.properties.get("price"));
        assertEquals("gems", event.properties.get("tab"));
        assertFalse(event.properties.has("ShuShu"));
        // without the ShuShu opt-in the event is not for ThinkingData
        JniService.onEventCount("shop_close", "{\"tab\":\"gems\"}");
        JniService.onEventCount("shop_close", "{\"ShuShu\":\"false\"}");
        // Only shop_open is recorded: ShuShu set to "false" excludes an event just as leaving it
        // out does.
        assertEquals(1, TDAnalytics.getEvents().size());

        JniService.onUserProperty("userSet", "{\"vip\":\"2\",\"name\":\"ann\"}");
        // vip is already 2, so only first_day is taken from this call.
        JniService.onUserProperty("userSetOnce", "{\"vip\":\"5\",\"first_day\":\"7\"}");
        // The additions sum: 10 + 15 = 25, read back as a double.
        JniService.onUserProperty("userAdd", "{\"coins\":\"10\"}");
        JniService.onUserProperty("userAdd", "{\"coins\":\"15\"}");
        // server is carried on later events, as the level_win check shows.
        JniService.onUserProperty("userPublic", "{\"server\":\"eu\"}");
        JniService.customMethod("SetUserID", "u42");
        JSONObject user = TDAnalytics.getUserProperties();
        assertEquals(2, user.get("vip"));
        assertEquals("ann", user.get("name"));
        assertEquals(7, user.get("first_day"));
        assertEquals(25.0, user.getDouble("coins"), 0);
        assertEquals("u42", TDAnalytics.getAccountId());

        // A public action value goes on later events, not onto the user.
        NFNotification.PushData("ShuShuOnEvent", "LogActionPublicEvent", NFBundle.Create("season", "s2"));
        assertFalse(TDAnalytics.getUserProperties().has("season"));
        JniService.onEventCount("level_win", "{\"ShuShu\":\"true\"}");
        assertEquals("s2", lastEvent().properties.get("season"));
        assertEquals("eu", lastEvent().properties.get("server"));
        assertEquals("u42", lastEvent().accountId);
    }

    @Test
    public void managerCallsReachThinkingData() throws Exception {
        start();
        ShuShuManager manager = ShuShuManager.getInstance();
        assertEquals(TDAnalytics.getDeviceId(), manager.getDeviceId());
        assertFalse(manager.getDeviceId().isEmpty());

        manager.pushPublicProperties("channel", "gp");
        manager.setPublicEvent();
        manager.setPublicEvent("build", 12);
        manager.setActionPublicEvent("stage", 4, false);
        // The timer covers only the next level_play; the second one carries no duration.
        manager.starEventTime("level_play");
        JniService.onEventCount("level_play", "{\"ShuShu\":\"true\"}");
        JSONObject properties = lastEvent().properties;
        assertEquals("gp", properties.get("channel"));
        assertEquals(12, properties.get("build"));
        assertEquals(4, properties.get("stage"));
        assertTrue(properties.has("duration"));

        manager.unSetPublicEvent("build");
        manager.setActionPublicEvent("stage", 5, false);
        JniService.onEventCount("level_play", "{\"ShuShu\":\"true\"}");
        properties = lastEvent().properties;
        assertFalse(properties.has("build"));
        assertEquals(5, properties.get("stage"));
        assertFalse(properties.has("duration"));

        manager.setUserProperties("name", "ann");
        // The once-only set keeps the earlier "ann".
        manager.setUserPropertiesOnce("name", "bob");
        assertEquals("ann", TDAnalytics.getUserProperties().get("name"));
        manager.unSetUserProperty("name");
        assertFalse(TDAnalytics.getUserProperties().has("name"));
    }

    @Test
    public void theLocalRegionPicksTheServerThroughItsCluster() {
        // A China locale makes the cluster choose the CN server URL.
        Locale.setDefault(Locale.CHINA);
        start();
        assertEquals("https://example.com/shushu-cn", TDAnalytics.getConfig().getServerUrl());
        // the region's session parameters can be dropped any number of times
        AnalyticsBase.DeleteSessionParameter();
        AnalyticsBase.DeleteSessionParameter();
    }
}
