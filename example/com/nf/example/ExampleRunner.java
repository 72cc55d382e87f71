package com.nf.example;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import cn.thinkingdata.analytics.TDAnalytics;
import com.gameanalytics.sdk.GameAnalytics;
import com.nf.cinterface.CallBackAlert;
import com.nf.common.lib.R;
import com.nf.entry.GameEntry;
import com.nf.jni.JniService;
import com.nf.view.alertWindow.NFAlertWindow;
import com.singular.sdk.Singular;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Plays the game's side under Robolectric: starts the app and its activity, makes the calls a Unity
 * script makes, and prints each call with what came back, and what reached the game.
 * Start it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRunner {
	/**
	 * Prints a call and its result, then drains every message queued for the game since the last
	 * print, so each message shows under the call that caused it.
	 */
	static void print(String call, Object result) {
		System.out.println("[game] " + call + " -> " + result);
		for (String[] m : UnityPlayer.takeMessages()) {
			System.out.println("[game]   UnitySendMessage(" + m[0] + ", " + m[1] + ", " + m[2] + ")");
		}
	}

	@Test
	public void run() throws Exception {
		// each rewarded ad of the MAX stand-in's unit earns a paid revenue
		com.applovin.sdk.AppLovinSdk.setRevenue("max_rv_1", 0.002);
		// Sets up the androidx startup provider under the library's authority, so its initializers
		// have run before the activity is built.
		Robolectric.setupContentProvider(InitializationProvider.class, "com.nf.common.lib.androidx-startup");
		ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup();
		// Runs the main-thread work the modules posted, including posts delayed by up to 3
		// seconds.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		print("app started", "ok");

		JniService.InitGame();
		print("jni.JniService.InitGame()", "InitGameFished=" + JniService.InitGameFished);
		JniService.InitSdk(0);
		print("jni.JniService.InitSdk(0)", "libraries " + GameEntry.Adapter().getBaseAdapters().keySet());
		// Looked up once, so the same view is checked after showSplash and again after hideLogo.
		View splash = GameEntry.Activity().GetActivity().findViewById(R.id.imageView);
		GameEntry.Activity().showSplash();
		// The show is posted to the main thread, so the looper runs before the visibility is read.
		ShadowLooper.idleMainLooper();
		print("splash art shown", splash.getVisibility() == View.VISIBLE ? "visible" : "hidden");
		com.nf.service.JniService.hideLogo();
		ShadowLooper.idleMainLooper();
		print("service.JniService.hideLogo()", "splash " + (splash.getVisibility() == View.VISIBLE ? "visible" : "hidden"));
		print("jni.JniService.IsDebug()", JniService.IsDebug());
		print("jni.JniService.getAppVersion()", JniService.getAppVersion());
		print("jni.JniService.getChannel()", JniService.getChannel());
		print("jni.JniService.customMethodByString(\"PrivacyPolicy\", \"privacy\")",
				JniService.customMethodByString("PrivacyPolicy", "privacy"));
		print("jni.JniService.customMethodByString(\"GetDeviceLevel\", \"\")",
				JniService.customMethodByString("GetDeviceLevel", ""));
		JniService.onEventCount("level_end", "{\"level\":\"3\"}");
		print("jni.JniService.onEventCount(\"level_end\", {\"level\":\"3\"})", "sent");
		JniService.customMethod("CopyTextToClipboard", "hello");
		print("jni.JniService.customMethod(\"CopyTextToClipboard\", \"hello\")", "clipboard="
				+ ((com.nf.base.BaseAppActivity) com.nf.entry.GameEntry.Activity().GetActivity()).getTextFromClipboard());
		JniService.toPay(1, 100);
		print("jni.JniService.toPay(1, 100)", "sent");
		com.nf.service.JniService.pushUserData("{\"user\":\"u1\"}");
		print("service.JniService.pushUserData({\"user\":\"u1\"})", "sent");
		// common library
		JniService.UnitySendMessage("NFSDK", "OnGameEvent", "hello");
		print("jni.JniService.UnitySendMessage(\"NFSDK\", \"OnGameEvent\", \"hello\")", "sent");
		print("jni.JniService.customMethodByString(\"CheckPermission\", {\"permission\":\"android.permission.CAMERA\"})",
				JniService.customMethodByString("CheckPermission", "{\"permission\":\"android.permission.CAMERA\"}"));
		// Request code 99002 ties this request to the answer given below.
		com.nf.permission.PermissionUtils.needPermission(com.nf.entry.GameEntry.Activity().GetActivity(), 99002,
				"android.permission.CAMERA", code -> print("PermissionUtils callback", code == 1 ? "granted" : "denied"));
		// The answer is given by hand as denied, so the callback above prints "denied" (granted
		// would be code 1).
		com.nf.entry.GameEntry.Activity().GetActivity().onRequestPermissionsResult(99002,
				new String[]{"android.permission.CAMERA"}, new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
		JniService.customMethod("AdBlocking", "true");
		print("jni.JniService.customMethod(\"AdBlocking\", \"true\")", "AdBlocking="
				+ com.nf.entry.GameEntry.UserMgr().GetAdBlockingStatus());
		print("CustomJniService.customMethodByString(\"GetPushToken\", \"\")",
				"\"" + com.nf.service.CustomJniService.customMethodByString("GetPushToken", "") + "\"");
		print("Common.isNetworkConnected", com.nf.common.Common.isNetworkConnected(com.nf.entry.GameEntry.Activity().GetActivity()));
		print("NFTimes.DiffDays2(first_open_time)", com.nf.util.NFTimes.DiffDays2(com.nf.util.NFSetting.GetLong("first_open_time")));

		// ShuShu (ThinkingData), Singular, GameAnalytics
		print("singular started", "key=" + (Singular.getConfig() == null ? null : Singular.getConfig().getApiKey())
				+ ", tracking stopped=" + Singular.isAllTrackingStopped());
		JniService.onEventCount("shop_open", "{\"ShuShu\":\"true\",\"tab\":\"gems\"}");
		print("jni.JniService.onEventCount(\"shop_open\", {\"ShuShu\":\"true\",\"tab\":\"gems\"})",
				"thinkingdata events=" + TDAnalytics.getEvents() + ", gameanalytics events=" + GameAnalytics.getEvents());
		JniService.onUserProperty("userSet", "{\"vip_level\":\"2\"}");
		print("jni.JniService.onUserProperty(\"userSet\", {\"vip_level\":\"2\"})",
				"thinkingdata user=" + TDAnalytics.getUserProperties());
		JniService.OnProcessAction("complete", "world1", "level3", null, 1200);
		print("jni.JniService.OnProcessAction(\"complete\", \"world1\", \"level3\", null, 1200)",
				"gameanalytics events=" + GameAnalytics.getEvents());
		JniService.OnResourceAction(2, "coins", 50, "shop", "hint");
		print("jni.JniService.OnResourceAction(2, \"coins\", 50, \"shop\", \"hint\")",
				"gameanalytics events=" + GameAnalytics.getEvents());
		print("singular received", "events=" + Singular.getEvents() + ", ad revenues=" + Singular.getAdRevenues());

		// Firebase
		ShadowLooper.idleMainLooper();
		JniService.onEventCount("stage_clear", "{\"stage\":\"2\"}");
		java.util.List<com.google.firebase.analytics.FirebaseAnalytics.LoggedEvent> events = com.google.firebase.analytics.FirebaseAnalytics
				.getInstance(com.nf.entry.GameEntry.Activity().GetActivity()).getEvents();
		// Reads the last logged event, which is the one just sent; an empty list would throw here.
		print("jni.JniService.onEventCount(\"stage_clear\", {\"stage\":\"2\"})", "analytics got " + events.get(events.size() - 1));
		JniService.customMethod("LogNormal", "example crash log");
		java.util.List<String> logs = com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().getLogs();
		// Likewise the last log line; an empty list would throw.
		print("jni.JniService.customMethod(\"LogNormal\", \"example crash log\")", "crashlytics got " + logs.get(logs.size() - 1));
		print("FBBase.GetDouble(\"lock_screen_time_double\")", com.nf.analytics.FBBase.GetDouble("lock_screen_time_double"));

		// device reporter (com.welvarix.ssdk.ces.f)
		com.welvarix.ssdk.ces.f reporter = com.welvarix.ssdk.ces.f.a(
				org.robolectric.RuntimeEnvironment.getApplication(), "example-key", 1, 0, 0);
		print("ces.f.a(app, \"example-key\", 1, 0, 0)", reporter + ", status " + com.welvarix.ssdk.ces.f.d());
		reporter.a("example-app", "account-1", "user-1", "GooglePlay");
		print("reporter.a(\"example-app\", \"account-1\", \"user-1\", \"GooglePlay\")",
				"account " + com.welvarix.ssdk.ces.f.c());
		print("reporter.a(121, null) language", reporter.a(121, null));
		print("reporter.a(122, null) time zone", reporter.a(122, null));
		print("reporter.a(145, null) wifi and SIM flags", reporter.a(145, null));
		print("reporter.a(142, null) resource path", reporter.a(142, null));
		print("reporter.a(236, \"ro.build.version.sdk\")", reporter.a(236, "ro.build.version.sdk"));
		print("reporter.a(123, null) screen size", reporter.a(123, null));
		print("reporter.a(140, null) total memory", reporter.a(140, null));
		// Waits up to 10 seconds for the report to be passed on. The await result is not checked,
		// so on a timeout the loop prints whatever was sent by then.
		java.util.concurrent.CountDownLatch reported = new java.util.concurrent.CountDownLatch(1);
		com.welvarix.ssdk.d.a(reported::countDown);
		reported.await(10, TimeUnit.SECONDS);
		for (String report : com.welvarix.ssdk.b0.sent()) {
			print("reporter report kept by the server stand-in", report);
		}

		// screens: the privacy dialog and an alert, each answered by a tap
		Activity activity = GameEntry.Activity().GetActivity();
		GameEntry.PrivacyDialog().ShowDialog(activity, "nf_privacy.html", printingCallBack("privacy dialog"));
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The privacy dialog is taken to be the content view's last child, added by ShowDialog.
		View privacy = content.getChildAt(content.getChildCount() - 1);
		print("GameEntry.PrivacyDialog().ShowDialog(activity, \"nf_privacy.html\", ...)",
				((TextView) privacy.findViewById(R.id.privacyTitle)).getText() + ": "
						+ ((TextView) privacy.findViewById(R.id.privacyText)).getText().toString().trim().replaceAll("\\s+", " "));
		privacy.findViewById(R.id.btnAccept).performClick();
		NFAlertWindow.ShowCustomAlert(new NFAlertWindow.NFAlertBuilder().context(activity)
				.title("New version").content("Update the game now?").cancelBtnTitle("Later")
				.callBackAlert(printingCallBack("alert")));
		// The alert is a Dialog, so it is found through the latest dialog rather than the content
		// view.
		View alert = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		print("NFAlertWindow.ShowCustomAlert(title \"New version\", cancel \"Later\")", "buttons "
				+ ((TextView) alert.findViewById(R.id.btnAccept)).getText() + " / "
				+ ((TextView) alert.findViewById(R.id.btnCancel)).getText());
		alert.findViewById(R.id.btnCancel).performClick();
		// Prints whether the alert is still up after the cancel tap.
		print("alert showing", ShadowDialog.getLatestDialog().isShowing());
		// Google Pay (nf_google_pay_lib): buy pay id 1 (in-app) and 2 (subscription), check subscriptions
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		JniService.toPay(1, 1);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		print("jni.JniService.toPay(1, 1)", "sent");
		JniService.toPay(2, 2);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		print("jni.JniService.toPay(2, 2)", "sent");
		JniService.customMethod("checkSubs", "");
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		print("jni.JniService.customMethod(\"checkSubs\", \"\")", "sent");

		// AppLovin MAX ads: the SDK starts on a pool thread; the user closes each ad with its close button
		android.view.View window = com.nf.entry.GameEntry.Activity().GetActivity().getWindow().getDecorView();
		// Polls for the SDK started on a pool thread: at most 300 rounds of 10 ms, about 3
		// seconds. The main looper runs each round, so the posts from that thread are handled.
		for (int i = 0; i < 300 && !com.applovin.sdk.AppLovinSdk.getInstance(window.getContext()).isInitialized(); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		ShadowLooper.idleMainLooper();
		print("jni.JniService.checkAd(3, \"int_level_end\")", JniService.checkAd(3, "int_level_end"));
		JniService.showAd(3, "int_level_end");
		ShadowLooper.idleMainLooper();
		print("jni.JniService.showAd(3, \"int_level_end\")", "shown");
		// The shown ad's close button carries the tag max_close.
		window.findViewWithTag("max_close").performClick();
		print("user closes the interstitial", "closed");
		print("jni.JniService.checkAd(4, \"rv_revive\")", JniService.checkAd(4, "rv_revive"));
		JniService.showAd(4, "rv_revive");
		// Six seconds of looper time let the rewarded ad play through, so the reward and revenue
		// come before the close.
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		print("jni.JniService.showAd(4, \"rv_revive\")", "shown and watched");
		window.findViewWithTag("max_close").performClick();
		print("user closes the rewarded ad", "closed");
		// Only entries for max_rv_1, the unit given a 0.002 revenue at the start.
		print("rewarded revenue reached Singular", Singular.getAdRevenues().stream()
				.filter(r -> r.optString("ad_unit_id").equals("max_rv_1")).collect(java.util.stream.Collectors.toList()));
		print("RBI ad time of the closes", GameEntry.UserMgr().GetNoteCount("AdsTime") + " ms");
		// no rewarded ad is ready until the reload: the game hears status 2, the loading view goes again
		com.nf.service.JniService.showAd(4, "rv_revive", 0, 0);
		ShadowLooper.idleMainLooper();
		ViewGroup screen = activity.findViewById(android.R.id.content);
		// The loading view is told apart from the splash: it has no imageView, and its first child
		// is a ProgressBar.
		for (int i = 0; i < screen.getChildCount(); i++) {
			if (screen.getChildAt(i).findViewById(R.id.imageView) == null && screen.getChildAt(i) instanceof ViewGroup
					&& ((ViewGroup) screen.getChildAt(i)).getChildAt(0) instanceof android.widget.ProgressBar) {
				print("service.JniService.showAd(4, \"rv_revive\", 0, 0) loading view",
						screen.getChildAt(i).getVisibility() == View.VISIBLE ? "visible" : "hidden");
			}
		}
		// ads back on; the user leaves the game for a while and comes back: splash art and an app-open ad
		JniService.customMethod("AdBlocking", "false");
		leaveAndComeBack(controller);
		View splashAd = window.findViewWithTag("max_close");
		print("back after the lock screen time", "splash " + (splash.getVisibility() == View.VISIBLE ? "visible" : "hidden")
				+ ", app-open ad " + (splashAd == null ? "none" : "shown"));
		if (splashAd != null) {
			// the app-open unit has no fill from now on
			com.applovin.sdk.AppLovinSdk.setLoadFails("max_splash_1", true);
			splashAd.performClick();
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			print("user closes the app-open ad", "splash " + (splash.getVisibility() == View.VISIBLE ? "visible" : "hidden"));
		}
		// back again with no app-open ad ready: the splash art goes again half a second later
		leaveAndComeBack(controller);
		print("back with no app-open ad", "splash " + (splash.getVisibility() == View.VISIBLE ? "visible" : "hidden"));
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		print("half a second later", "splash " + (splash.getVisibility() == View.VISIBLE ? "visible" : "hidden"));

		// Play Core: a review; with no Play Store the code falls back to the market page
		ShadowActivity game = Shadows.shadowOf(com.nf.entry.GameEntry.Activity().GetActivity());
		// The empty loop drains the queue of started activities, so the next read shows only what
		// GotoReview opened.
		while (game.getNextStartedActivity() != null) {
			// forget what the earlier calls opened
		}
		JniService.customMethod("GotoReview", "");
		ShadowLooper.idleMainLooper();
		Intent opened = game.getNextStartedActivity();
		print("jni.JniService.customMethod(\"GotoReview\", \"\")", opened == null ? "nothing opened" : "opened " + opened.getDataString());
	}

	/** The user leaves the game for longer than the lock screen time and comes back. */
	private static void leaveAndComeBack(ActivityController<?> controller) throws InterruptedException {
		// Both the looper clock and the wall clock move past one second before the restart,
		// whichever one the away time is measured by.
		controller.pause().stop();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Thread.sleep(1100);
		controller.restart().resume();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Each button prints under the screen's name, so a tap can be matched to its dialog.
	 */
	private static CallBackAlert printingCallBack(String screen) {
		return new CallBackAlert() {
			@Override
			public void onClickSure() {
				print(screen + " button", "onClickSure");
			}

			@Override
			public void onClickCancel() {
				print(screen + " button", "onClickCancel");
			}
		};

	}
}
