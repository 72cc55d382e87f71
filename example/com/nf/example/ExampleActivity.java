package com.nf.example;

import com.alibaba.fastjson.JSON;
import com.nf.ad.AdInfo;
import com.nf.ad.AdListener;
import com.nf.applovin.NFAppLovinMax;
import com.nf.base.BaseAppActivity;
import com.nf.common.lib.R;
import com.nf.entry.GameEntry;
import com.nf.firebase.FBCrashlytics;
import com.nf.firebase.FirebaseManager;
import com.nf.game.analytics.NFGameAnalytics;
import com.nf.location.NFLocation;
import com.nf.location.NFLocationListener;
import com.nf.pay.GooglePayService;
import com.nf.pay.NFPayData;
import com.nf.pay.NFPayList;
import com.nf.pay.PayListener;
import com.nf.service.UnitySendMessage;
import com.nf.shushu.ShuShuManager;
import com.nf.singular.SingularMgr;

/**
 * The game's main activity, as a game built on the SDK writes it: initSdk() starts each module
 * that the game ships.
 */
public class ExampleActivity extends BaseAppActivity {
	@Override
	public void initSdk() {
		// Set before the modules start, so the splash that showSplash() puts up later uses this
		// drawable.
		GameEntry.Activity().setSplashResId(R.drawable.nf_splash);
		NFLocation.InitSdk(this, true, false, new NFLocationListener() {
			@Override
			public void onCheckIng() {
				ExampleRunner.print("location", "checking");
			}

			@Override
			public void onComplete() {
				ExampleRunner.print("location", "complete");
			}

			@Override
			public void onError(String err) {
				ExampleRunner.print("location", "error " + err);
			}

			@Override
			public void onPunished(boolean isPunished) {
				ExampleRunner.print("location", "punished " + isPunished);
			}

			@Override
			public void onUIClose() {
				ExampleRunner.print("location", "ui closed");
			}
		});
		ShuShuManager.InitAnalytics(this);
		// The deep link is printed as JSON, so any shape the callback hands over can be logged.
		SingularMgr.InitSdk(this, deepLink -> ExampleRunner.print("singular deep link", JSON.toJSONString(deepLink)));
		NFGameAnalytics.getInstance().init(this);
		// The callback can get a null config, so the print guards it and a failed fetch still
		// logs.
		FirebaseManager.InitAnalytics(this, R.xml.remote_config_defaults,
				config -> ExampleRunner.print("firebase remote config", config == null ? null : config.size() + " values"));
		FBCrashlytics.InitActivity(this, false);
		// The listener is set before InitActivity, so it is in place from the pay service's first
		// callback.
		GooglePayService.SetListener(new PayListener() {
			@Override
			public void OnPaymentReturnData(NFPayData data) {
				ExampleRunner.print("pay OnPaymentReturnData", JSON.toJSONString(data));
			}

			@Override
			public void OnPaymentDataList(NFPayList list) {
				ExampleRunner.print("pay OnPaymentDataList", JSON.toJSONString(list));
			}

			@Override
			public void OnRecheckReturnData(NFPayData data) {
				ExampleRunner.print("pay OnRecheckReturnData", JSON.toJSONString(data));
			}
		});
		GooglePayService.InitActivity(this);
		// The listener is set before InitActivity, for the same reason as the pay listener above.
		NFAppLovinMax.SetListener(new AdListener() {
			@Override
			public void InitStartSdk() {
				ExampleRunner.print("ads listener", "InitStartSdk");
			}

			@Override
			public void InitSdkFinish() {
				ExampleRunner.print("ads listener", "InitSdkFinish");
			}

			@Override
			public void AdStatusListen(AdInfo adInfo) {
				ExampleRunner.print("ads listener", "AdStatusListen " + JSON.toJSONString(adInfo));
			}

			@Override
			public void OnVideoAdReward(AdInfo info) {
				// The reward goes to the game first, so the print below lists the message it
				// queued.
				UnitySendMessage.OnVideoAdReward(info);
				ExampleRunner.print("ads listener", "OnVideoAdReward " + JSON.toJSONString(info));
			}
		});
		NFAppLovinMax.InitActivity(this);
	}
}
