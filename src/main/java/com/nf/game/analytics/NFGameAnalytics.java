/*
 * Forwards the app's analytics calls to the GameAnalytics SDK through a lazily created singleton
 * registered under "nf_game_analytics_lib". init must run first: it stores the activity,
 * subscribes to "CommonAnalytics" notifications, applies logging, build and resource settings from
 * config, and initializes the SDK only when a key and secret are present. Design, progression and
 * resource events then go to the SDK's static methods, with NFBundle parameters sent as maps.
 */
package com.nf.game.analytics;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.gameanalytics.sdk.GAProgressionStatus;
import com.gameanalytics.sdk.GAResourceFlowType;
import com.gameanalytics.sdk.GameAnalytics;
import com.nf.analytics.GABase;
import com.nf.entry.GameEntry;
import com.nf.event.NFEvent;
import com.nf.notification.NFNotification;
import com.nf.util.AppInfoUtil;
import com.nf.util.NFBundle;
import com.nf.util.NFDebug;
import com.nf.util.NFString;

public class NFGameAnalytics extends GABase {
    private static NFGameAnalytics instance = null;

    public static NFGameAnalytics getInstance() {
        if (instance == null) {
            instance = new NFGameAnalytics();
            GameEntry.Adapter().AddAdapters("nf_game_analytics_lib", instance);
        }
        return instance;
    }

    /**
     * Handles CommonAnalytics notifications: an empty NFBundle at index 1 yields a plain design
     * event, otherwise the bundle's fields are attached through OnEvent.
     */
    private void onCommonAnalytics(NFEvent evt) {
        if (evt != null) {
            String eventName = evt.getString();
            NFBundle bundle = (NFBundle)evt.getObject(1);
            if (bundle.bundle().size() != 0) {
                OnEvent(eventName, bundle);
            } else {
                GameAnalytics.addDesignEvent(eventName);
            }
        }
    }

    @Override
    final public void OnEvent(String eventName) {
        GameAnalytics.addDesignEvent(eventName);
    }

    @Override
    final public void onProcessAction(String status, String progression01, String progression02, String progression03, double score) {
        if (progression01 == null) {
            NFDebug.LogW("nf_game_analytics_lib", " progression01  不能 null");
        } else {
            String p2 = progression02 == null ? "" : progression02;
            String p3 = progression03 == null ? "" : progression03;

            NFDebug.LogD("nf_game_analytics_lib", ">>> GameAnalytics ", status, ":", progression01, ",", p2, ",", p3);
            if (NFString.Equals(status, "complete")) {
                GameAnalytics.addProgressionEvent(GAProgressionStatus.Complete, progression01, p2, p3, score);
            } else if (NFString.Equals(status, "fail")) {
                GameAnalytics.addProgressionEvent(GAProgressionStatus.Fail, progression01, p2, p3);
            } else if (NFString.Equals(status, "start")) {
                GameAnalytics.addProgressionEvent(GAProgressionStatus.Start, progression01, p2, p3);
            }
        }
    }

    @Override
    final public void onResourceAction(GABase.ResourceType type, String currency, float amount, String itemType, String item) {
        if (type.equals(GABase.ResourceType.Source)) {
            GameAnalytics.addResourceEvent(GAResourceFlowType.Source, currency, amount, itemType, item);
        } else if (type.equals(GABase.ResourceType.Sink)) {
            GameAnalytics.addResourceEvent(GAResourceFlowType.Sink, currency, amount, itemType, item);
        }

    }

    /**
     * A null bundle gives a plain design event; otherwise getMap2 supplies the event fields.
     */
    @Override
    final public void OnEvent(String eventName, NFBundle bundle) {
        if (bundle == null) {
            GameAnalytics.addDesignEvent(eventName);
        } else {
            GameAnalytics.addDesignEvent(eventName, bundle.getMap2());
        }
    }

    @Override
    final public void init(Activity activity) {
        // Logging flags follow debug mode and the build is the app version; these and the resource
        // lists are set before initialize, which this method calls last.
        this.mActivity = activity;
        NFNotification.SubscribeList("CommonAnalytics", this, "onCommonAnalytics");
        GameAnalytics.setEnabledInfoLog(NFDebug.IsDebug());
        GameAnalytics.setEnabledVerboseLog(NFDebug.IsDebug());
        GameAnalytics.configureBuild(AppInfoUtil.getVersionName());

        // Each list is read as a JSON array of strings, such as ["gold","gems"], parsed with
        // fastjson; an empty value skips that setting.
        String list = GameEntry.ConfigService().GetOtherString("lib_ga_resource_currencies");
        if (!NFString.IsNullOrEmptyList(list)) {
            String[] currencies = JSON.parseArray(list, String.class).toArray(new String[0]);
            GameAnalytics.configureAvailableResourceCurrencies(currencies);
        }

        list = GameEntry.ConfigService().GetOtherString("lib_ga_resource_item_types");
        if (!NFString.IsNullOrEmptyList(list)) {
            String[] itemTypes = JSON.parseArray(list, String.class).toArray(new String[0]);
            GameAnalytics.configureAvailableResourceItemTypes(itemTypes);
        }

        String sdk_key = GameEntry.ConfigService().GetOtherString("lib_ga_key");
        String sdk_secret = GameEntry.ConfigService().GetOtherString("lib_ga_secret");
        // Without both key and secret the method logs an error and returns, leaving the SDK
        // uninitialized though the settings above are already applied.
        if (NFString.IsNullOrEmpty(sdk_key) || NFString.IsNullOrEmpty(sdk_secret)) {
            NFDebug.LogE("nf_game_analytics_lib", "sdk_key or sdk_secret is null");
            return;
        }

        GameAnalytics.initialize(activity, sdk_key, sdk_secret);

    }
}
