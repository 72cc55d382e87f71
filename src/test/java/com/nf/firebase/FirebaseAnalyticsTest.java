package com.nf.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics.LoggedEvent;
import com.nf.ad.AdInfo;
import com.nf.base.CMPBase;
import com.nf.entry.GameEntry;
import com.nf.jni.JniService;
import com.nf.notification.NFNotification;
import com.nf.util.NFBundle;
import com.nf.util.NFSetting;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FirebaseAnalyticsTest {
    /**
     * The Firebase singletons and GameEntry services are static. Without clearing them, the next
     * test would reuse this activity's objects.
     */
    @After
    public void tearDown() throws Exception {
        FirebaseGame.reset();
    }

    /**
     * Returns the most recent event. It throws when nothing was logged.
     */
    private static LoggedEvent last(FirebaseAnalytics analytics) {
        List<LoggedEvent> events = analytics.getEvents();
        return events.get(events.size() - 1);
    }

    private static List<String> names(FirebaseAnalytics analytics) {
        List<String> names = new ArrayList<>();
        for (LoggedEvent e : analytics.getEvents()) {
            names.add(e.name);
        }
        return names;
    }

    @Test
    public void gameEventsAndUserPropertiesReachAnalytics() throws Exception {
        FirebaseAnalytics analytics = FirebaseGame.analytics(FirebaseGame.start());
        assertEquals("GooglePlay", analytics.getUserProperties().get("Channel"));

        // The params string is JSON, and each field becomes a string param of the event.
        JniService.onEventCount("stage_clear", "{\"level\":\"3\"}");
        assertEquals("stage_clear", last(analytics).name);
        assertEquals("3", last(analytics).params.getString("level"));

        JniService.onEventUserProperty("vip", "gold");
        assertEquals("gold", analytics.getUserProperties().get("vip"));

        FirebaseManager manager = FirebaseManager.getInstance();
        // A page start is logged as the standard view_item event, with the page as item name.
        manager.onPageStart("shop");
        assertEquals(FirebaseAnalytics.Event.VIEW_ITEM, last(analytics).name);
        assertEquals("shop", last(analytics).params.getString(FirebaseAnalytics.Param.ITEM_NAME));

        // onLevel stores the level. A later LogEvent adds it as level_name alongside the caller's
        // own params.
        manager.onLevel("L5");
        Bundle bundle = new Bundle();
        bundle.putString("coins", "10");
        manager.LogEvent("buy", bundle);
        assertEquals("buy", last(analytics).name);
        assertEquals("10", last(analytics).params.getString("coins"));
        assertEquals("L5", last(analytics).params.getString(FirebaseAnalytics.Param.LEVEL_NAME));
    }

    @Test
    public void eachBusTypeReachesAnalytics() throws Exception {
        FirebaseAnalytics analytics = FirebaseGame.analytics(FirebaseGame.start());

        // The second field picks how the payload is read: an NFBundle, a plain Bundle, a name and
        // value for a user property, or an AdInfo.
        NFNotification.PushData("Firebase_onEvent", "LogEvent_NFBundle", "from_nf", NFBundle.Create("k", "v"));
        assertEquals("from_nf", last(analytics).name);
        assertEquals("v", last(analytics).params.getString("k"));

        Bundle bundle = new Bundle();
        bundle.putString("p", "q");
        NFNotification.PushData("Firebase_onEvent", "LogEvent", "from_bundle", bundle);
        assertEquals("from_bundle", last(analytics).name);
        assertEquals("q", last(analytics).params.getString("p"));

        NFNotification.PushData("Firebase_onEvent", "UserProperty", "tier", "2");
        assertEquals("2", analytics.getUserProperties().get("tier"));

        AdInfo info = AdInfo.Create();
        info.mAdPlatform = "max";
        info.mRevenue = 0.5;
        // An AdInfo pushed on the bus also yields Ad_Impression_Revenue among the events it logs.
        NFNotification.PushData("Firebase_onEvent", "LogEvent_AdInfo", info);
        assertTrue(names(analytics).contains("Ad_Impression_Revenue"));
    }

    @Test
    public void adRevenueIsLoggedAndSmallAmountsAddUpToTheTotalEvent() throws Exception {
        FirebaseAnalytics analytics = FirebaseGame.analytics(FirebaseGame.start());

        // Worked numbers: 0.004 alone reports no total and stays in TaichiTroasCache. Adding 0.007
        // gives 0.011, which logs Total_Ads_Revenue_001 and sets the cache back to 0.
        AdInfo info = AdInfo.Create();
        info.mAdPlatform = "max";
        info.mRevenue = 0.004;
        info.mFormat = "INTER";
        GameEntry.FBBase().AnalyticsAdTaiChi(info);
        List<String> names = names(analytics);
        assertTrue(names.contains(FirebaseAnalytics.Event.AD_IMPRESSION));
        // The standard ad_impression comes first. Ad_Impression_Revenue follows, with the value in
        // USD and the ad format.
        assertEquals("Ad_Impression_Revenue", last(analytics).name);
        assertEquals(0.004, last(analytics).params.getDouble(FirebaseAnalytics.Param.VALUE), 1e-9);
        assertEquals("USD", last(analytics).params.getString(FirebaseAnalytics.Param.CURRENCY));
        assertEquals("INTER", last(analytics).params.getString(FirebaseAnalytics.Param.AD_FORMAT));
        assertEquals(0.004, NFSetting.GetFloat("TaichiTroasCache"), 1e-6);

        int before = analytics.getEvents().size();
        // The platform changes, yet the cache is shared: the admob revenue adds to the max revenue
        // already stored.
        info.mAdPlatform = "admob";
        info.mRevenue = 0.007;
        GameEntry.FBBase().AnalyticsAdTaiChi(info);
        List<LoggedEvent> added = analytics.getEvents().subList(before, analytics.getEvents().size());
        assertEquals(2, added.size());
        assertEquals("Ad_Impression_Revenue", added.get(0).name);
        assertEquals("Total_Ads_Revenue_001", added.get(1).name);
        assertEquals(0.011, added.get(1).params.getDouble(FirebaseAnalytics.Param.VALUE), 1e-6);
        assertEquals(0.0, NFSetting.GetFloat("TaichiTroasCache"), 0);
    }

    @Test
    public void consentResultsQueuedInSettingsAreSentOnceAtStart() throws Exception {
        // Consent results are queued in settings after the activity exists but before initSdk
        // starts Firebase.
        FirebaseGame.GameActivity activity = FirebaseGame.create();
        GameEntry.Adapter().AddAdapters("nf_google_cmp_lib", new CMPBase());
        NFSetting.SetString("cmp_pop_source", "launch");
        NFSetting.SetString("cmp_pop_show", "shown");
        NFSetting.SetString("cmp_pop_status", "agree");
        com.nf.service.JniService.initSdk(0);

        FirebaseAnalytics analytics = FirebaseGame.analytics(activity);
        // The queued results are the first two events: show with result and source, then status
        // with action.
        LoggedEvent show = analytics.getEvents().get(0);
        assertEquals("cmp_pop_show", show.name);
        assertEquals("shown", show.params.getString("result"));
        assertEquals("launch", show.params.getString("source"));
        LoggedEvent status = analytics.getEvents().get(1);
        assertEquals("cmp_pop_status", status.name);
        assertEquals("agree", status.params.getString("action"));
        // The sent results are set to "" rather than removed, so a later start has nothing to
        // send.
        assertEquals("", NFSetting.GetString("cmp_pop_show"));
        assertEquals("", NFSetting.GetString("cmp_pop_status"));
    }
}
