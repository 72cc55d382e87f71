package com.nf.example;

import com.alibaba.fastjson.JSON;
import com.nf.ad.AdInfo;
import com.nf.ad.AdListener;
import com.nf.applovin.NFAppLovinMax;
import com.nf.base.BaseAppActivity;
import com.nf.location.NFLocation;
import com.nf.location.NFLocationListener;
import com.nf.service.UnitySendMessage;

/**
 * The game's main activity, as a game built on the SDK writes it: initSdk() starts each module
 * that the game ships.
 */
public class ExampleActivity extends BaseAppActivity {
	@Override
	public void initSdk() {
		NFLocation.InitSdk(this, false, false, new NFLocationListener() {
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
				UnitySendMessage.OnVideoAdReward(info);
				ExampleRunner.print("ads listener", "OnVideoAdReward " + JSON.toJSONString(info));
			}
		});
		NFAppLovinMax.InitActivity(this);
	}
}
