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

		// common library
		JniService.UnitySendMessage("NFSDK", "OnGameEvent", "hello");
		print("jni.JniService.UnitySendMessage(\"NFSDK\", \"OnGameEvent\", \"hello\")", "sent");
		print("jni.JniService.customMethodByString(\"CheckPermission\", {\"permission\":\"android.permission.CAMERA\"})",
				JniService.customMethodByString("CheckPermission", "{\"permission\":\"android.permission.CAMERA\"}"));
		com.nf.permission.PermissionUtils.needPermission(com.nf.entry.GameEntry.Activity().GetActivity(), 99002,
				"android.permission.CAMERA", code -> print("PermissionUtils callback", code == 1 ? "granted" : "denied"));
		com.nf.entry.GameEntry.Activity().GetActivity().onRequestPermissionsResult(99002,
				new String[]{"android.permission.CAMERA"}, new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
		JniService.customMethod("AdBlocking", "true");
		print("jni.JniService.customMethod(\"AdBlocking\", \"true\")", "AdBlocking="
				+ com.nf.entry.GameEntry.UserMgr().GetAdBlockingStatus());
		print("CustomJniService.customMethodByString(\"GetPushToken\", \"\")",
				"\"" + com.nf.service.CustomJniService.customMethodByString("GetPushToken", "") + "\"");
		print("Common.isNetworkConnected", com.nf.common.Common.isNetworkConnected(com.nf.entry.GameEntry.Activity().GetActivity()));
		print("NFTimes.DiffDays2(first_open_time)", com.nf.util.NFTimes.DiffDays2(com.nf.util.NFSetting.GetLong("first_open_time")));
	}
}
