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
		java.util.concurrent.CountDownLatch reported = new java.util.concurrent.CountDownLatch(1);
		com.welvarix.ssdk.d.a(reported::countDown);
		reported.await(10, TimeUnit.SECONDS);
		for (String report : com.welvarix.ssdk.b0.sent()) {
			print("reporter report kept by the server stand-in", report);
		}
	}
}
