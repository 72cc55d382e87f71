package com.nf.singular;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.nf.ad.data.AdRevenueData;
import com.nf.analytics.AnalyticsBase;
import com.nf.analytics.model.AnalyticsModel;
import com.nf.base.BaseAppActivity;
import com.nf.base.CMPBase;
import com.nf.entry.GameEntry;
import com.nf.entry.TestEntry;
import com.nf.model.DeepLinkData;
import com.nf.notification.NFNotification;
import com.singular.sdk.Singular;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SingularMgrTest {
    /**
     * A null link gives a launch intent with no data, so there is no deep link to report.
     */
    private static Activity activity(String link) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        if (link != null) {
            intent.setData(Uri.parse(link));
        }
        return Robolectric.buildActivity(BaseAppActivity.class, intent).setup().get();
    }

    /** The Singular lib as the ad and pay libs reach it. */
    private static AnalyticsBase singularLib() {
        return (AnalyticsBase) GameEntry.Adapter().GetBase("nf_singular_lib");
    }

    private static void cmp(boolean consentUpdated) {
        // Registers under nf_google_cmp_lib, then announces a consent update so the Singular
        // manager reads the flag again.
        GameEntry.Adapter().AddAdapters("nf_google_cmp_lib", new CMPBase() {
            {
                // Set in an instance initializer because an anonymous subclass cannot take
                // constructor arguments.
                mIsConsentInfoUpdate = consentUpdated;
            }
        });
        NFNotification.PushDataList("CommonCMP", "ConsentInfoUpdate");
    }

    @After
    public void tearDown() throws Exception {
        TestEntry.reset();
        NFNotification.getInstance().onDestroy();
        // The static manager is cleared so each test runs InitSdk from scratch.
        Field instance = SingularMgr.class.getDeclaredField("mSingularInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        Singular.reset();
    }

    @Test
    public void deepLinkEventsAndRevenueReachSingular() {
        List<Object> received = new ArrayList<>();
        // The deep link is handed to the callback during InitSdk, so received can be read right
        // after it.
        SingularMgr.InitSdk(activity("https://example.com/open?passthrough=spring"), received::add);
        assertEquals("singular-key", Singular.getConfig().getApiKey());
        assertEquals("singular-secret", Singular.getConfig().getSecret());
        DeepLinkData link = (DeepLinkData) received.get(0);
        assertEquals("https://example.com/open?passthrough=spring", link.mDeeplink);
        // The passthrough query parameter is taken out of the link.
        assertEquals("spring", link.mPassthrough);
        assertFalse(link.mIsDeferred);

        AnalyticsBase lib = singularLib();
        lib.OnEvent("tutorial_done");
        lib.OnEvent("shop_open", "tab", "gems");
        lib.OnRevenue("USD", 1.99, "purchase-1");
        lib.OnCustomRevenue("gem_pack", "EUR", 4.5, null);
        List<Singular.Event> events = Singular.getEvents();
        assertEquals("tutorial_done", events.get(0).name);
        assertEquals("gems", events.get(1).attributes.optString("tab"));
        assertEquals("USD", events.get(2).currency);
        assertEquals(1.99, events.get(2).amount, 0);
        // The details object is passed through as it is, not copied.
        assertSame("purchase-1", events.get(2).details);
        assertEquals("gem_pack", events.get(3).name);
        assertEquals("EUR", events.get(3).currency);

        AdRevenueData ad = AdRevenueData.Create();
        ad.eventType = AnalyticsModel.AdRevenue;
        ad.adPlatform = "AppLovin";
        ad.currency = "USD";
        ad.revenue = 0.02;
        ad.adType = "REWARDED";
        ad.adUnitId = "unit-1";
        ad.networkName = "net-a";
        ad.impressionId = "imp-1";
        lib.OnEvent(ad);
        // Clear empties the pooled record; fields that are not set again must not reach the second
        // report.
        ad.Clear();
        ad.eventType = AnalyticsModel.AdRevenue;
        ad.adPlatform = "AppLovin";
        ad.currency = "USD";
        ad.revenue = 0.05;
        ad.networkName = "net-b";
        lib.OnEvent(ad);
        ad.Recycle();
        // A fastjson map is reported as ad revenue only when OnEvent is "AdRevenue"; the "Other"
        // map adds nothing.
        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        json.put("OnEvent", "AdRevenue");
        json.put("adPlatform", "AppLovin");
        json.put("currency", "USD");
        json.put("revenue", 0.07);
        json.put("networkName", "net-c");
        lib.OnEvent(json);
        json.put("OnEvent", "Other");
        lib.OnEvent(json);

        List<JSONObject> revenues = Singular.getAdRevenues();
        // Three reports: the two pooled records and the first map.
        assertEquals(3, revenues.size());
        assertEquals("AppLovin", revenues.get(0).optString("ad_platform"));
        assertEquals(0.02, revenues.get(0).optDouble("ad_revenue"), 0);
        assertEquals("REWARDED", revenues.get(0).optString("ad_type"));
        assertEquals("unit-1", revenues.get(0).optString("ad_unit_id"));
        assertEquals("imp-1", revenues.get(0).optString("ad_impression_id"));
        // the pooled record is emptied between reports
        assertEquals("net-b", revenues.get(1).optString("ad_network_name"));
        assertFalse(revenues.get(1).has("ad_impression_id"));
        assertFalse(revenues.get(1).has("ad_unit_id"));
        assertEquals(0.07, revenues.get(2).optDouble("ad_revenue"), 0);
        assertEquals("net-c", revenues.get(2).optString("ad_network_name"));
    }

    @Test
    public void consentFromTheCmpStopsAndResumesTracking() {
        SingularMgr.InitSdk(activity(null));
        // no consent lib: tracking stops
        NFNotification.PushDataList("CommonCMP", "ConsentInfoUpdate");
        assertTrue(Singular.isAllTrackingStopped());
        // Events sent while tracking is stopped are dropped, not queued.
        singularLib().OnEvent("while_stopped");

        cmp(true);
        assertFalse(Singular.isAllTrackingStopped());
        assertTrue(Singular.isTrackingOptIn());
        singularLib().OnEvent("after_consent");

        cmp(false);
        assertTrue(Singular.isAllTrackingStopped());
        singularLib().OnEvent("consent_withdrawn");

        // Only the event sent while consent was given is recorded.
        assertEquals(1, Singular.getEvents().size());
        assertEquals("after_consent", Singular.getEvents().get(0).name);
    }

    @Test
    public void withoutKeyAndSecretSingularIsNotStarted() throws Exception {
        // An empty secret is enough to keep Singular from starting: no config, no deep link
        // callback, and events are dropped.
        GameEntry.ConfigService().GetConfig().getJSONObject("Other").put("lib_singular_secret", "");
        List<Object> received = new ArrayList<>();
        SingularMgr.InitSdk(activity("https://example.com/open"), received::add);
        assertNull(Singular.getConfig());
        assertTrue(received.isEmpty());
        singularLib().OnEvent("tutorial_done");
        assertTrue(Singular.getEvents().isEmpty());
    }
}
