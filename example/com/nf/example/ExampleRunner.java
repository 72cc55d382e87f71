package com.nf.example;

import androidx.startup.InitializationProvider;

import com.nf.jni.JniService;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Plays the game's side under Robolectric: starts the app and its activity, makes the calls a Unity
 * script makes, and prints each call with what came back, and what reached the game.
 * Start it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRunner {
	static void print(String call, Object result) {
		System.out.println("[game] " + call + " -> " + result);
		for (String[] m : UnityPlayer.takeMessages()) {
			System.out.println("[game]   UnitySendMessage(" + m[0] + ", " + m[1] + ", " + m[2] + ")");
		}
	}

	@Test
	public void run() throws Exception {
		Robolectric.setupContentProvider(InitializationProvider.class, "com.nf.common.lib.androidx-startup");
		Robolectric.buildActivity(ExampleActivity.class).setup();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		print("app started", "ok");

		JniService.InitGame();
		print("jni.JniService.InitGame()", "InitGameFished=" + JniService.InitGameFished);
		JniService.InitSdk(0);
		print("jni.JniService.InitSdk(0)", "done");
		com.nf.service.JniService.initSdk(0);
		print("service.JniService.initSdk(0)", "done");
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

		// AppLovin MAX ads: the SDK starts on a pool thread; the user closes each ad with its close button
		android.view.View window = com.nf.entry.GameEntry.Activity().GetActivity().getWindow().getDecorView();
		for (int i = 0; i < 300 && !com.applovin.sdk.AppLovinSdk.getInstance(window.getContext()).isInitialized(); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		ShadowLooper.idleMainLooper();
		print("jni.JniService.checkAd(3, \"int_level_end\")", JniService.checkAd(3, "int_level_end"));
		JniService.showAd(3, "int_level_end");
		ShadowLooper.idleMainLooper();
		print("jni.JniService.showAd(3, \"int_level_end\")", "shown");
		window.findViewWithTag("max_close").performClick();
		print("user closes the interstitial", "closed");
		print("jni.JniService.checkAd(4, \"rv_revive\")", JniService.checkAd(4, "rv_revive"));
		JniService.showAd(4, "rv_revive");
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		print("jni.JniService.showAd(4, \"rv_revive\")", "shown and watched");
		window.findViewWithTag("max_close").performClick();
		print("user closes the rewarded ad", "closed");
	}
}
