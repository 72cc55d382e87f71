package com.nf.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.view.View;
import android.webkit.WebView;

import com.nf.ad.AdBase;
import com.nf.analytics.FBBase;
import com.nf.analytics.GABase;
import com.nf.analytics.um.UMShareBase;
import com.nf.base.BaseAppActivity;
import com.nf.base.CMPBase;
import com.nf.cinterface.CallBack;
import com.nf.common.lib.R;
import com.nf.entry.GameEntry;
import com.nf.entry.TestEntry;
import com.nf.jni.JniBase;
import com.nf.jni.JniService;
import com.nf.pay.PayBase;
import com.nf.util.DeviceThemis;
import com.nf.util.NFBundle;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The calls a Unity script makes into com.nf.jni.JniService, com.nf.service.JniService and CustomJniService. */
@RunWith(RobolectricTestRunner.class)
public class GameCallsTest {
    /**
     * Shared by the static activity and adapter classes below, so it must be static. Tests assert
     * the order of its entries, so each test clears it before the calls it checks.
     */
    static final List<String> CALLS = new ArrayList<>();
    GameActivity activity;

    /**
     * The leaderboard id it returns, "board" plus the difficulty, is what the SubmitScore and
     * LeaderboardScores events carry when this activity is the delegate.
     */
    public static class GameActivity extends BaseAppActivity {
        @Override
        public void initSdk() {
            CALLS.add("initSdk");
        }

        @Override
        public String getLeaderBoardId(int dif) {
            return "board" + dif;
        }
    }

    /** A delegate as another plug-in sets it, recording what reaches it. */
    static class Delegate extends JniBase {
        @Override
        public void InitSdk(int idx) {
            CALLS.add("InitSdk " + idx);
        }

        @Override
        public void customMethod(String k, String v) {
            CALLS.add("customMethod " + k + " " + v);
        }

        @Override
        public void customMethod(String k, String v, String p) {
            CALLS.add("customMethod3 " + k + " " + v + " " + p);
        }

        @Override
        public String customMethodByString(String k, String v) {
            return "delegate " + k;
        }

        @Override
        public String customMethodByString(String k, String v, String p) {
            return "delegate3 " + k;
        }

        @Override
        public void onEventCount(String name, NFBundle b) {
            CALLS.add("onEventCount " + name + " " + b.getString("a"));
        }

        @Override
        public void toPay(int id, int type) {
            CALLS.add("toPay " + id + " " + type);
        }
    }

    static class Fb extends FBBase {
        /**
         * Created already marked initialised. The "fb ..." entries the tests expect come from this
         * adapter.
         */
        Fb() {
            mIsInitFinished = true;
        }

        @Override
        public void OnEvent(String name, NFBundle b) {
            CALLS.add("fb " + name);
        }

        @Override
        public void SetUserProperty(String k, String v) {
            CALLS.add("fb property " + k + "=" + v);
        }
    }

    /**
     * The recorders are cleared and pending Unity messages drained before the activity is built.
     * This stops static state from an earlier test from reaching the lists this test asserts on.
     */
    @Before
    public void start() {
        CALLS.clear();
        Bus.EVENTS.clear();
        UnityPlayer.takeMessages();
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    @After
    public void reset() {
        // Runs after every test so adapters and flags registered through GameEntry do not carry
        // into the next test.
        TestEntry.reset();
    }

    /**
     * A throwaway JniBase is enough to set the delegate: the JniService calls in these tests see
     * it afterwards. Passing null removes it, and the three-argument forms then go to the bus.
     */
    private static void useDelegate(JniBase delegate, Activity activity) {
        new JniBase().setDelegate(delegate, activity);
    }

    @Test
    public void customMethodPushesEachKeyAndAppliesSettings() throws Exception {
        // Only listened channels are recorded, so every channel a case expects must be listed
        // here.
        Bus.listen("HPMutual", "GPGames_customMethod", "GooglePlayCore_customMethod", "Firebase_Data_Log", "Ohayoo",
                "LocalNotification", "LocalNotificationByObj");
        useDelegate(new Delegate(), activity);
        // Each row holds the key, the value and the single bus event expected as
        // "channel:key:value". Several keys are sent under another name: LeaderboardScores,
        // LoadTopScores and the two Get/Load rows all send LeaderboardScores, and
        // LocalNotification sends ShareText. LogException wraps the value in java.lang.Exception,
        // so the bus gets its toString. SubmitScore reads type_int, score_long and callBackName
        // and has an empty board id because Delegate is set.
        String[][] cases = {
                {"MoreGame", "", "HPMutual:MoreGame:"},
                {"SubmitScore", "{\"type_int\":1,\"score_long\":50,\"callBackName\":\"cb\"}", "GPGames_customMethod:SubmitScore:,50,cb"},
                {"LeaderboardScores", "", "GPGames_customMethod:LeaderboardScores:showAllLeaderboards"},
                {"LoadTopScores", "{\"n\":1}", "GPGames_customMethod:LeaderboardScores:loadTopScores,{\"n\":1}"},
                {"GetLeaderboardPlayIcon", "", "GPGames_customMethod:LeaderboardScores:getLeaderboardPlayIcon"},
                {"LoadCurrentPlayerScore", "", "GPGames_customMethod:LeaderboardScores:loadCurrentPlayerScore"},
                {"LoadPlayerCenteredScores", "", "GPGames_customMethod:LeaderboardScores:loadPlayerCenteredScores"},
                {"ShowSavedGamesUI", "", "GPGames_customMethod:GPSavedGames:ShowSavedGamesUI"},
                {"WriteSnapshot", "", "GPGames_customMethod:GPSavedGames:WriteSnapshot"},
                {"ResolvedSnapshot", "", "GPGames_customMethod:GPSavedGames:ResolvedSnapshot"},
                {"LoadSnapshot", "", "GPGames_customMethod:GPSavedGames:LoadSnapshot"},
                {"GotoReview", "r", "GooglePlayCore_customMethod:GotoReview:r"},
                {"LogException", "boom", "Firebase_Data_Log:LogException:java.lang.Exception: boom"},
                {"LogExceptionStr", "e", "Firebase_Data_Log:LogExceptionStr:e"},
                {"LogPerfStart", "t", "Firebase_Data_Log:LogPerfStart:t"},
                {"LogPerfStop", "t", "Firebase_Data_Log:LogPerfStop:t"},
                {"LogNormal", "n", "Firebase_Data_Log:LogNormal:n"},
                {"Personal", "p", "Ohayoo:Personal:p"},
                {"RealName", "r", "Ohayoo:RealName:r"},
                {"LocalNotification", "x", "LocalNotification:ShareText:x"},
                {"ShowAutoDialog", "{}", "LocalNotificationByObj:ShowAutoDialog:{}"},
                {"GotoAutoPermission", "{}", "LocalNotificationByObj:GotoAutoPermission:{}"},
        };
        for (String[] c : cases) {
            Bus.EVENTS.clear();
            CALLS.clear();
            JniService.customMethod(c[0], c[1]);
            assertEquals(c[0], Arrays.asList(c[2]), Bus.EVENTS);
            assertEquals(c[0], Arrays.asList("customMethod " + c[0] + " " + c[1]), CALLS);
        }

        CALLS.clear();
        Bus.EVENTS.clear();
        // Input that does not parse reaches neither the bus nor the delegate: here, text that is
        // not JSON, and a score without its typed fields.
        JniService.customMethod("ShowAutoDialog", "not json");
        JniService.customMethod("SubmitScore", "{}");
        assertTrue(CALLS.isEmpty());
        assertTrue(Bus.EVENTS.isEmpty());
        // A key with no mapping is only forwarded to the delegate.
        JniService.customMethod("Unknown", "u");
        assertEquals(Arrays.asList("customMethod Unknown u"), CALLS);

        JniService.customMethod("AdBlocking", "true");
        assertTrue(GameEntry.UserMgr().GetAdBlockingStatus());
        // An empty value does not clear a status set earlier.
        JniService.customMethod("AdBlocking", "");
        assertTrue(GameEntry.UserMgr().GetAdBlockingStatus());
        JniService.customMethod("ShowSplashStatus", "false");
        assertFalse(GameEntry.Activity().mShowSplash);

        JniService.customMethod("PrivacyPolicy", "privacy");
        // The web dialog is posted to the main looper, so the view exists only after idling.
        ShadowLooper.idleMainLooper();
        WebView web = activity.findViewById(R.id.main_webView);
        assertEquals("https://example.com/privacy", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void customMethodByStringAnswersEachKey() throws Exception {
        Bus.listen("ExitGame", "LocalNotificationByObj");
        useDelegate(new Delegate(), activity);
        // The value is matched ignoring case: "privacy" and "SUBSCRIBE" both give a URL, and any
        // other value gives "".
        assertEquals("https://example.com/privacy", JniService.customMethodByString("PrivacyPolicy", "privacy"));
        assertEquals("https://example.com/subscribe", JniService.customMethodByString("PrivacyPolicy", "SUBSCRIBE"));
        assertEquals("", JniService.customMethodByString("PrivacyPolicy", "other"));
        // Reads "permission" from the JSON and answers "true" or "false" as text, following the
        // granted state.
        assertEquals("false", JniService.customMethodByString("CheckPermission", "{\"permission\":\"" + Manifest.permission.CAMERA + "\"}"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertEquals("true", JniService.customMethodByString("CheckPermission", "{\"permission\":\"" + Manifest.permission.CAMERA + "\"}"));
        // Unlike customMethod, a missing field here throws JSONException to the caller.
        try {
            JniService.customMethodByString("CheckPermission", "{}");
            fail();
        } catch (JSONException expected) {
        }
        assertEquals("1.0.0", JniService.customMethodByString("GetAppVersion", ""));
        assertEquals("ret:x", JniService.customMethodByString("ExitGame", "x"));
        assertEquals("ret:CheckRomHadAutoStart", JniService.customMethodByString("CheckRomHadAutoStart", "{}"));
        assertEquals(Arrays.asList("ExitGame:x:", "LocalNotificationByObj:CheckRomHadAutoStart:{}"), Bus.EVENTS);
        File share = new File(JniService.customMethodByString("GetShareFilePath", ""));
        assertTrue(share.isDirectory());
        assertEquals(String.valueOf(DeviceThemis.judgeDeviceLevel(activity)), JniService.customMethodByString("GetDeviceLevel", ""));
        assertEquals("delegate Other", JniService.customMethodByString("Other", "o"));

        // "0" both with no CMP adapter and with one that is not yet obtained.
        assertEquals("0", JniService.customMethodByString("CMPPolicy", "consentStatus"));
        final boolean[] obtained = {false};
        GameEntry.Adapter().AddAdapters("nf_google_cmp_lib", new CMPBase() {
            @Override
            public boolean isObtained() {
                return obtained[0];
            }

            @Override
            public void requestConsentInfoUpdate(Activity a, int sourceType, CallBack cb) {
                CALLS.add("cmp request " + sourceType);
            }

            @Override
            public void reset() {
                CALLS.add("cmp reset");
            }
        });
        assertEquals("0", JniService.customMethodByString("CMPPolicy", "consentStatus"));
        obtained[0] = true;
        assertEquals("Obtained", JniService.customMethodByString("CMPPolicy", "consentStatus"));
        CALLS.clear();
        // "request" calls the adapter with source type 1 before the delegate hears the key, and
        // "reset" does the same. The order is asserted.
        JniService.customMethod("CMPPolicy", "request");
        JniService.customMethod("CMPPolicy", "reset");
        assertEquals(Arrays.asList("cmp request 1", "customMethod CMPPolicy request", "cmp reset", "customMethod CMPPolicy reset"), CALLS);

        // the three-argument forms go to the delegate, or to the bus when there is none
        CALLS.clear();
        // With a delegate set, the three-argument customMethod reaches only the delegate and the
        // bus records nothing.
        JniService.customMethod("k", "v", "p");
        assertEquals("delegate3 k", JniService.customMethodByString("k", "v", "p"));
        assertEquals(Arrays.asList("customMethod3 k v p"), CALLS);
        useDelegate(null, activity);
        Bus.listen("Bus3");
        Bus.EVENTS.clear();
        // Without a delegate, both forms push "channel:type:p" and the string form gets the
        // listener's answer.
        JniService.customMethod("Bus3", "type", "p");
        assertEquals("ret:type", JniService.customMethodByString("Bus3", "type", "p"));
        assertEquals(Arrays.asList("Bus3:type:p", "Bus3:type:p"), Bus.EVENTS);
    }

    @Test
    public void eventsPropertiesPaymentsAndEngineCalls() throws Exception {
        Bus.listen("Appsflyer_customMethod", "Appsflyer_OnEvent", "TalkingData_OnEvent", "BytePlusEvent", "ShuShuOnEvent",
                "Firebase_Data_Log");
        // Registered separately from the channels above; the fifth event of onEventCount comes
        // from it.
        Bus.listenList("CommonAnalytics");
        GameEntry.Adapter().AddAdapters("nf_firebase_lib", new Fb());
        useDelegate(new Delegate(), activity);

        JniService.InitSdk(4);
        // A key's "_int" suffix sets the bundle value's type and is stripped from the name, so
        // n_int becomes n=2.
        JniService.onEventCount("shop", "{\"a\":\"x\",\"n_int\":\"2\"}");
        // Events 0, 3 and 4 are checked by position, so the order of sending to these channels is
        // fixed.
        assertEquals(5, Bus.EVENTS.size());
        for (String e : Bus.EVENTS) {
            assertTrue(e, e.contains("shop"));
        }
        assertTrue(Bus.EVENTS.get(0), Bus.EVENTS.get(0).startsWith("Appsflyer_customMethod:LogEvent_NFBundle:shop,Bundle"));
        assertTrue(Bus.EVENTS.get(0), Bus.EVENTS.get(0).contains("n=2") && Bus.EVENTS.get(0).contains("a=x"));
        assertTrue(Bus.EVENTS.get(3), Bus.EVENTS.get(3).startsWith("BytePlusEvent:LogEvent_JSON:shop,{"));
        assertTrue(Bus.EVENTS.get(4), Bus.EVENTS.get(4).startsWith("CommonAnalytics:EventNormal:shop,Bundle"));
        // The Facebook adapter hears the event before the delegate, and the delegate gets the
        // bundle with a=x.
        assertEquals(Arrays.asList("InitSdk 4", "fb shop", "onEventCount shop x"), CALLS);

        CALLS.clear();
        Bus.EVENTS.clear();
        // A "ShuShu":"true" entry adds a sixth event, ShuShuOnEvent, and is left out of the
        // bundle: it shows only a=y. level_end also sends a second Facebook event, with the name
        // asserted below.
        JniService.onEventCount("level_end", "{\"a\":\"y\",\"ShuShu\":\"true\"}");
        assertEquals(6, Bus.EVENTS.size());
        assertTrue(Bus.EVENTS.get(5), Bus.EVENTS.get(5).startsWith("ShuShuOnEvent:LogEvent_NFBundle:level_end,Bundle[{a=y}]"));
        assertEquals(Arrays.asList("fb level_end", "fb GameEnd1n", "onEventCount level_end y"), CALLS);

        Bus.EVENTS.clear();
        // User properties are dropped until setPropertiesSet(true). After that, four names map to
        // ShuShu calls and "other" is dropped.
        JniService.onUserProperty("userSet", "{\"vip\":\"1\"}");
        assertTrue(Bus.EVENTS.isEmpty());
        GameEntry.UserMgr().setPropertiesSet(true);
        for (String name : new String[]{"userSet", "userSetOnce", "userAdd", "userPublic", "other"}) {
            JniService.onUserProperty(name, "{\"vip\":\"1\"}");
        }
        assertEquals(Arrays.asList("ShuShuOnEvent:UserProperties:Bundle[{vip=1}]", "ShuShuOnEvent:UserPropertiesOnce:Bundle[{vip=1}]",
                "ShuShuOnEvent:UserPropertiesAdd:Bundle[{vip=1}]", "ShuShuOnEvent:PublicEvent:Bundle[{vip=1}]"), Bus.EVENTS);
        Bus.EVENTS.clear();
        CALLS.clear();
        // Goes both to BytePlus and to the Facebook adapter's SetUserProperty.
        JniService.onEventUserProperty("level", "3");
        JniService.logException(new IllegalStateException("bad"));
        assertEquals(Arrays.asList("BytePlusEvent:UserProperty:level,3", "Firebase_Data_Log:LogException:java.lang.IllegalStateException: bad"), Bus.EVENTS);
        assertEquals(Arrays.asList("fb property level=3"), CALLS);

        CALLS.clear();
        GameEntry.Adapter().AddAdapters("nf_game_analytics_lib", new GABase() {
            @Override
            public void onProcessAction(String name, String action, String category, String id, double level) {
                CALLS.add("process " + name + " " + action + " " + category + " " + id + " " + level);
            }

            @Override
            public void onResourceAction(ResourceType type, String currency, float amount, String itemType, String itemId) {
                CALLS.add("resource " + type + " " + currency + " " + amount + " " + itemType + " " + itemId);
            }
        });
        // The float level reaches the adapter as the double 2.0.
        JniService.OnProcessAction("level", "complete", "main", "3", 2f);
        // Index 2 maps to Sink. Index 9 still reaches the adapter, with a type that prints as
        // empty.
        JniService.OnResourceAction(2, "coins", 5f, "shop", "sword");
        JniService.OnResourceAction(9, "coins", 1f, "shop", "sword");
        assertEquals(Arrays.asList("process level complete main 3 2.0", "resource Sink coins 5.0 shop sword",
                "resource  coins 1.0 shop sword"), CALLS);

        // the pay library is chosen by its id; the delegate hears of every payment
        CALLS.clear();
        // With nf_google_play_lib, type 1 buys in-app, type 2 buys a subscription and type 3 buys
        // nothing. The delegate is told after the adapter each time.
        GameEntry.Adapter().AddAdapters("nf_google_play_lib", new Pay());
        JniService.toPay(7, 1);
        JniService.toPay(8, 2);
        JniService.toPay(9, 3);
        assertEquals(Arrays.asList("inApp 7", "toPay 7 1", "subs 8", "toPay 8 2", "toPay 9 3"), CALLS);
        // Drops the first pay adapter so only the nf_google_pay_lib call below is recorded.
        TestEntry.reset();
        CALLS.clear();
        GameEntry.Adapter().AddAdapters("nf_google_pay_lib", new Pay());
        JniService.toPay(5, 1);
        assertEquals(Arrays.asList("inAppOrSubs 5", "toPay 5 1"), CALLS);
    }

    static class Pay extends PayBase {
        @Override
        public void PurchaseInApp(int id) {
            CALLS.add("inApp " + id);
        }

        @Override
        public void PurchaseSubs(int id) {
            CALLS.add("subs " + id);
        }

        @Override
        public void PurchaseInAppOreSubs(int id) {
            CALLS.add("inAppOrSubs " + id);
        }
    }

    @Test
    public void serviceJniServiceServesTheGame() throws Exception {
        // The default build is not in debug mode.
        assertFalse(JniService.IsDebug());
        JniService.InitGame();
        assertTrue(JniService.InitGameFished);
        // through the delegate that BaseAppActivity sets
        JniService.InitSdk(0);
        assertEquals(Arrays.asList("initSdk"), CALLS);
        GameEntry.Activity().showSplash();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageView).getVisibility());
        com.nf.service.JniService.hideLogo();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, activity.findViewById(R.id.imageView).getVisibility());
        Bus.listen("GPGames_customMethod");
        // Without callBackName the last field is empty. type_int picks the board id from
        // GameActivity, so 1 gives board1.
        JniService.customMethod("SubmitScore", "{\"type_int\":1,\"score_long\":50}");
        JniService.customMethod("LeaderboardScores", "{\"type_int\":2}");
        assertEquals(Arrays.asList("GPGames_customMethod:SubmitScore:board1,50,",
                "GPGames_customMethod:LeaderboardScores:showLeaderboard,board2"), Bus.EVENTS);
        Bus.EVENTS.clear();
        assertFalse(JniService.isIphoneX());
        assertFalse(JniService.IsPad());
        assertEquals("GooglePlay", JniService.getChannel());
        assertEquals("1.0.0", JniService.getAppVersion());

        Bus.listen("LocalNotification", "ShuShuOnEvent", "Firebase_Data_Log", "GetSystemNotificationsEnabled", "GetSystemNotificationsFlag");
        JniService.customMethod("SetSystemNotification", "{\"t\":1}");
        JniService.customMethod("CancelSystemNotifications", "all");
        JniService.customMethod("SetUserID", "u7");
        assertEquals(Arrays.asList("LocalNotification:SetSystemNotification:{\"t\":1}", "LocalNotification:CancelSystemNotifications:all",
                "ShuShuOnEvent:SetUserID:u7", "Firebase_Data_Log:SetUserID:u7"), Bus.EVENTS);
        // An empty clipboard gives the text "null", not a Java null.
        assertEquals("null", activity.getTextFromClipboard());
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("data", "copied elsewhere"));
        assertEquals("copied elsewhere", activity.getTextFromClipboard());
        JniService.customMethod("CopyTextToClipboard", "hello");
        assertEquals("hello", activity.getTextFromClipboard());
        assertEquals("ret:on", JniService.customMethodByString("GetSystemNotificationsEnabled", "on"));
        assertEquals("ret:f", JniService.customMethodByString("GetSystemNotificationsFlag", "f"));
        // An unmapped key answers "" when the activity is the delegate.
        assertEquals("", JniService.customMethodByString("Nothing", "x"));

        // No pay adapter is registered in this test, yet the payment result still goes to NFSDK as
        // "id#type". Messages keep the order they were sent.
        JniService.toPay(3, 1);
        com.nf.service.JniService.pushUserData("{\"user\":\"u1\"}");
        JniService.UnitySendMessage("Main", "OnAd", "ok");
        List<String> sent = new ArrayList<>();
        for (String[] m : UnityPlayer.takeMessages()) {
            sent.add(String.join("|", m));
        }
        assertEquals(Arrays.asList("NFSDK|PaymentReturnData|3#1", "NFSDK|UserLoginData|{\"user\":\"u1\"}", "Main|OnAd|ok"), sent);

        UMShareBase share = new UMShareBase() {
            @Override
            public void onLogin(int type) {
                CALLS.add("login " + type);
            }
        };
        // The share object is its own delegate, so onLogin reaches the override above.
        share.setDelegate(share);
        com.nf.service.JniService.onLogin(2);
        assertEquals("login 2", CALLS.get(CALLS.size() - 1));

        // a file outside the share folder is not shared, and the game goes on
        File outside = new File(activity.getFilesDir(), "shot.png");
        // The file exists, so only its folder keeps it from being shared.
        new FileOutputStream(outside).close();
        com.nf.service.JniService.toShare("Title", "Look", outside.getPath());
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(activity).getNextStartedActivity());
        File image = new File(GameEntry.Activity().GetShareFilePath(), "shot.png");
        new FileOutputStream(image).close();
        com.nf.service.JniService.toShare("Title", "Look", image.getPath());
        ShadowLooper.idleMainLooper();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Title", send.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("Look", send.getStringExtra(Intent.EXTRA_TEXT));
        // The stream is a content URI under the "share" path, not the file path.
        assertEquals("content://com.nf.common.lib.nf.share/share/shot.png", String.valueOf(send.getParcelableExtra(Intent.EXTRA_STREAM)));

        // VIBRATE is granted before the call. The shadow records the 120 ms duration.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.VIBRATE);
        com.nf.service.JniService.vibrate(120);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Activity.VIBRATOR_SERVICE);
        assertEquals(120, shadowOf(vibrator).getMilliseconds());

        // With activity checks on, an intent nothing can resolve is not started, so joinQQGroup
        // returns false.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertFalse(com.nf.service.JniService.joinQQGroup("k1"));
        Intent qq = new Intent().setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3Dk1"));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.tencent.mobileqq";
        info.activityInfo.name = "Main";
        // Registers a handler for the exact URI joinQQGroup builds for key k1. After this the call
        // succeeds.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(qq, info);
        assertTrue(com.nf.service.JniService.joinQQGroup("k1"));

        CALLS.clear();
        // False while no ad adapter is registered.
        assertFalse(com.nf.service.JniService.checkAd(1, "p"));
        GameEntry.Adapter().AddAdapters("nf_ad_lib", new AdBase() {
            @Override
            public void showAd(int type, String place) {
                CALLS.add("show " + type + " " + place);
            }

            @Override
            public void closeAd(int type) {
                CALLS.add("close " + type);
            }

            @Override
            public void onLoadAD(int type, String place) {
                CALLS.add("load " + type + " " + place);
            }

            @Override
            public boolean checkAD(int type, String place) {
                return type == 1;
            }
        });
        com.nf.service.JniService.onLoadAd(1, "p");
        com.nf.service.JniService.showAd(1, "p", 0, 0);
        com.nf.service.JniService.closeAd(1);
        assertTrue(com.nf.service.JniService.checkAd(1, "p"));
        assertFalse(com.nf.service.JniService.checkAd(2, "p"));
        assertEquals(Arrays.asList("load 1 p", "show 1 p", "close 1"), CALLS);

        // CustomJniService goes straight to the bus
        Bus.listen("Custom");
        Bus.EVENTS.clear();
        // The two-argument forms send an empty key ("Custom::a"), and the string form answers
        // "ret:" with that empty key.
        CustomJniService.customMethod("Custom", "a");
        CustomJniService.customMethod("Custom", "key", "b");
        assertEquals("ret:", CustomJniService.customMethodByString("Custom", "c"));
        assertEquals("ret:key", CustomJniService.customMethodByString("Custom", "key", "d"));
        assertEquals(Arrays.asList("Custom::a", "Custom:key:b", "Custom::c", "Custom:key:d"), Bus.EVENTS);
    }
}
