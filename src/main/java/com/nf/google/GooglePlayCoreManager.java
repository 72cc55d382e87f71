/*
 * Connects the Play Core in-app review and update flows to the notification bus. Init stores the
 * activity and subscribes customMethod to the GooglePlayCore_customMethod topic. When the firebase
 * adapter is registered, Init also pushes an appUpdate request to that topic. customMethod posts a
 * review or update-check task to the UI thread. onActivityResult reads updateChecker, which must
 * already be set, and flags a declined flexible update in settings.
 */
package com.nf.google;

import app.googleplay.ReviewRequestTask;
import app.googleplay.UpdateCheckTask;
import app.googleplay.UpdateEventData;

import android.app.Activity;
import android.content.Intent;

import app.review.ReviewState;

import app.update.AppUpdateChecker;

import com.alibaba.fastjson.JSON;
import com.google.android.play.core.install.model.AppUpdateType;
import com.nf.adapter.BaseAdapter;
import com.nf.entry.GameEntry;
import com.nf.event.NFEvent;
import com.nf.notification.NFNotification;
import com.nf.util.NFDebug;
import com.nf.util.NFSetting;

public class GooglePlayCoreManager extends BaseAdapter {

	public ReviewState reviewState;
	public AppUpdateChecker updateChecker;
	/**
	 * Created by the first getInstance call and returned by every call after that.
	 */
	public static GooglePlayCoreManager instance;

	public GooglePlayCoreManager()
	{
		LogVersionName("nf_google_play_core_lib", "com.nf.google.play.core.lib.BuildConfig");
	}

	public static GooglePlayCoreManager getInstance() {
		if(instance == null){
			instance = new GooglePlayCoreManager();
		}
		return instance;
	}

	@Override
	public final void Init(Activity activity) {
		this.mActivity = activity;

		// The subscription comes before the push below, so a handler is registered when the
		// appUpdate request is sent.
		NFNotification.Subscribe("GooglePlayCore_customMethod", this, "customMethod");

		// An update check starts on its own only when the firebase adapter is present; otherwise
		// it waits for an appUpdate event.
		if(GameEntry.Adapter().GetBase("nf_firebase_lib") != null){
			NFNotification.PushData("GooglePlayCore_customMethod", "appUpdate");
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		AppUpdateChecker checker = updateChecker;
		if (checker != null) {
			NFDebug.LogD("nf_google_play_core_lib", "Update flow failed! Result code: " + resultCode);
			// A non-OK result sets app_update_long only for a FLEXIBLE update. IMMEDIATE updates
			// and OK results leave it as it is. The log line above runs for every result, OK
			// included.
			if (resultCode != Activity.RESULT_OK && checker.appUpdateType == AppUpdateType.FLEXIBLE) {
				NFSetting.SetBool("app_update_long", true);
			}
		}
	}

	private void customMethod(NFEvent event) {
		if(event.mType.equals(""))
		{
			// The JSON payload is parsed, then the event is rejected
			JSON.parseObject(event.getString(), UpdateEventData.class);
			throw new ClassCastException();
		}
		// Both spellings of the review key are accepted, and unknown types are ignored. Each task
		// is given this manager.
		switch (event.mType) {
		case "gotoReview":
		case "GotoReview":
			mActivity.runOnUiThread(new ReviewRequestTask(this));
			break;
		case "appUpdate":
			mActivity.runOnUiThread(new UpdateCheckTask(this));
			break;
		}
	}
	
	/**
	 * getHostActivity and getActivity return the same field, which is the activity set by Init, so
	 * both give null before Init runs.
	 */
	public static Activity getHostActivity(GooglePlayCoreManager instance) {
		return instance.mActivity;
	}
	
	public static Activity getActivity(GooglePlayCoreManager instance) {
		return instance.mActivity;
	}
}
