package com.nf.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nf.base.BaseAppActivity;
import com.nf.base.BaseApplication;
import com.nf.entry.GameEntry;
import com.nf.entry.TestEntry;
import com.nf.jni.JniService;
import com.nf.util.NFBundle;
import com.nf.util.NFSetting;
import com.nf.util.NFTimes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The event rules of the app config's RemoteConfigs, firing to the registered analytics base. */
@RunWith(RobolectricTestRunner.class)
public class RbiRulesTest {
    /**
     * Each event is kept as "name=nf_value" from Fb or as "singular name", in the order fired.
     */
    final List<String> events = new ArrayList<>();

    class Fb extends FBBase {
        Fb() {
            // Marked initialised so events are sent to it at once.
            mIsInitFinished = true;
        }

        @Override
        public void OnEvent(String name, NFBundle b) {
            events.add(name + "=" + b.getString("nf_value"));
        }
    }

    class Singular extends AnalyticsBase {
        @Override
        public void OnEvent(String name) {
            events.add("singular " + name);
        }
    }

    @Test
    public void adRevenueAndAddedCountsSumWhatIsStored() {
        // The rule goes into the loaded config before the user manager is reset and initialised
        // again.
        GameEntry.ConfigService().GetConfig().getJSONObject("RemoteConfigs").put("rbi_ads_revenue",
                "{\"EventName\":\"Total_Ads_Revenue\",\"TimeType\":103,\"FirebaseValue\":\"[0.01]\",\"SingularValue\":\"[0.01]\",\"Status\":1}");
        TestEntry.resetUserMgr();
        GameEntry.UserMgr().Init();
        GameEntry.Adapter().AddAdapters("nf_firebase_lib", new Fb());
        GameEntry.Adapter().AddAdapters("nf_singular_lib", new Singular());
        // Firebase and Singular each add up their own total, and send it once it passes 0.01
        GameEntry.RBI().SendAdsRevenue("Total_Ads_Revenue", 0.004);
        // 0.004 + 0.004 = 0.008 is still under 0.01; the third call makes 0.012 and sends, and the
        // fourth (0.016) sends nothing more.
        GameEntry.RBI().SendAdsRevenue("Total_Ads_Revenue", 0.004);
        assertTrue(events.isEmpty());
        GameEntry.RBI().SendAdsRevenue("Total_Ads_Revenue", 0.004);
        GameEntry.RBI().SendAdsRevenue("Total_Ads_Revenue", 0.004);
        assertEquals(Arrays.asList("Total_Ads_Revenue_001=null", "singular Total_Ads_Revenue_001"), events);

        // Stored totals are added to: the count 3 + 2 = 5, the index 1 + 1 = 2.
        NFSetting.SetLong("ShopOpen", 3L);
        NFSetting.SetLong("ShopOpenIdx", 1L);
        GameEntry.UserMgr().SetNoteCount("ShopOpen", 2L, true);
        GameEntry.UserMgr().SetNoteIdx("ShopOpenIdx", 1L, true);
        assertEquals(5L, (long) NFSetting.GetLong("ShopOpen"));
        assertEquals(2L, (long) NFSetting.GetLong("ShopOpenIdx"));
        // Clears the services so the next test starts fresh.
        TestEntry.reset();
    }

    @Test
    public void configuredRulesFireOncePerThresholdAndResetDaily() throws Exception {
        GameEntry.Adapter().AddAdapters("nf_firebase_lib", new Fb());
        // Starting the activity on the first day fires Retention1d.
        Robolectric.buildActivity(BaseAppActivity.class).setup();
        assertEquals(Arrays.asList("Retention1d=1"), events);
        assertEquals(1L, GameEntry.RBI().RunningDays());

        events.clear();
        // Three level_end events: GameEnd1n and GameEnd2n follow the first two, and the third
        // fires no rule though the count reaches 3.
        JniService.onEventCount("level_end", "");
        JniService.onEventCount("level_end", "");
        JniService.onEventCount("level_end", "");
        // Two shows make IntShowDay 2, yet only IntShowDay1n fires.
        GameEntry.RBI().IntShow(0.2);
        GameEntry.RBI().IntShow(0.2);
        // The close reports AdsTime0s with 0 for this short ad time.
        Thread.sleep(2);
        GameEntry.RBI().adClose();
        // Of three rewarded shows, only one fires RvShowEcpm0_5e1n.
        GameEntry.RBI().RvShow(0.4);
        GameEntry.RBI().RvShow(0.9);
        GameEntry.RBI().RvShow(0.9);
        GameEntry.RBI().purchase_success("gem_pack");
        assertEquals(Arrays.asList("level_end=null", "GameEnd1n=1", "level_end=null", "GameEnd2n=2", "level_end=null",
                "IntShowDay1n=1", "AdsTime0s=0", "RvShowEcpm0_5e1n=1", "purchase_success_times=gem_pack"), events);
        assertEquals(3L, (long) NFSetting.GetLong("GameEnd"));
        assertEquals(2L, (long) NFSetting.GetLong("GameEndIdx"));
        assertEquals(2L, (long) NFSetting.GetLong("IntShowDay"));

        // the next day: a new start resets the daily counts and fires that day's retention
        NFSetting.SetLong("first_open_time", NFTimes.CurrentTimeMillis() - NFTimes.Day_Millis);
        events.clear();
        com.nf.entry.TestEntry.reset();
        ((BaseApplication) RuntimeEnvironment.getApplication()).onCreate();
        GameEntry.Adapter().AddAdapters("nf_firebase_lib", new Fb());
        Robolectric.buildActivity(BaseAppActivity.class).setup();
        // a rewarded ad's close adds its own show time to the ad time
        GameEntry.RBI().RvShow(0.2);
        GameEntry.RBI().adClose();
        // Under a minute of ad time, since show and close are back to back.
        assertTrue(GameEntry.UserMgr().GetNoteCount("AdsTime") < 60_000);
        GameEntry.RBI().IntShow(0.2);
        JniService.onEventCount("level_end", "");
        assertEquals(Arrays.asList("Retention2d=2", "IntShowDay1n=1", "level_end=null"), events);
        assertEquals(2L, GameEntry.RBI().RunningDays());
        // GameEnd keeps its total across days (3 + 1 = 4) and fires no new rule, unlike the daily
        // counts.
        assertEquals(4L, (long) NFSetting.GetLong("GameEnd"));
        assertEquals(2L, (long) NFSetting.GetLong("GameEndIdx"));
        com.nf.entry.TestEntry.reset();
    }
}
