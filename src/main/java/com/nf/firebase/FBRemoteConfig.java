/*
 * Loads Firebase Remote Config for the game and hands its values to the rest of the app.
 * initFirebaseRemoteConfig applies fetch settings and XML defaults, may pre-register ad configs
 * from those defaults, and starts fetchWelcome, which fetches and activates with up to three
 * retries and listens for real-time updates. Each finished fetch and each real-time update feeds
 * remoteConfig, which routes keys by name to app managers or a notification and passes the rest to
 * the static mCallBack. The getters read the same instance and fall back to fixed values before it
 * exists.
 */
package com.nf.firebase;

import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.remoteconfig.ConfigUpdate;
import com.google.firebase.remoteconfig.ConfigUpdateListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.nf.analytics.FBBase;
import com.nf.cinterface.CallBackFireBase;
import com.nf.entry.GameEntry;
import com.nf.model.FBCData;
import com.nf.model.NFList;
import com.nf.notification.NFNotification;
import com.nf.util.AppInfoUtil;
import com.nf.util.NFDebug;
import com.nf.util.NFString;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

public class FBRemoteConfig extends FBBase {
    private static final String WELCOME_MESSAGE_KEY = "welcome_message";
    private static final String WELCOME_MESSAGE_CAPS_KEY = "welcome_message_caps";

    private FirebaseRemoteConfig mFirebaseRemoteConfig = null;
    /**
     * Counts failed fetches; it is never reset, so it also decides whether fetchWelcome attaches
     * the real-time listener.
     */
    private int mReconnectTimes = 0;
    protected static CallBackFireBase mCallBack;
    /**
     * Fetch timeout in seconds applied in initFirebaseRemoteConfig; being protected, it can be
     * changed before that call.
     */
    protected int mReconnectTimeout = 60;

    /**
     * The remoteconfig argument is an XML resource id used both as the Remote Config defaults and
     * as input to remoteConfigByAutoAd. The settings and defaults calls are asynchronous and are
     * not waited on before the fetch starts. Any Throwable, including one from reading the
     * resource flags, is logged and pushed to the "Firebase_Data_Log" channel instead of
     * propagating.
     */
    protected void initFirebaseRemoteConfig(int remoteconfig) {
        // Get Remote Config instance.
        // [START get_remote_config_instance]
        try {
            boolean testToken = AppInfoUtil.GetResBool(R.bool.lib_firebase_config_token);
            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            // [END get_remote_config_instance]
            FirebaseRemoteConfigSettings.Builder configSettingsBuilder = new FirebaseRemoteConfigSettings.Builder();
            // Debug builds use a short minimum fetch interval
            if (NFDebug.IsDebug()) {
                configSettingsBuilder.setMinimumFetchIntervalInSeconds(10);
            }
            // Outside debug builds the SDK's own minimum fetch interval applies; the timeout is
            // mReconnectTimeout, 60 seconds unless changed.
            FirebaseRemoteConfigSettings configSettings = configSettingsBuilder.setFetchTimeoutInSeconds(mReconnectTimeout).build();
            // [START set_config_settings]
            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
            // [END set_config_settings]

            // [START set_default_values]
            mFirebaseRemoteConfig.setDefaultsAsync(remoteconfig);
            remoteConfigByAutoAd(remoteconfig);

            // [END set_default_values]
            fetchWelcome();
            if (testToken) GetTestToken();
        } catch (Throwable e) {
            NFDebug.LogE("mFirebaseRemoteConfig==" + mFirebaseRemoteConfig);
            NFNotification.PushData("Firebase_Data_Log", "LogException", e);
            e.printStackTrace();
        }
    }

    protected void fetchWelcome() {
        if (mFirebaseRemoteConfig == null || mActivity == null) {
            return;
        }
        // [START fetch_config_with_callback]
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(mActivity, task -> {
                    if (task.isSuccessful()) {
                        NFDebug.LogD("nf_firebase_lib", "FBRemoteConfig Config params updated: ", NFDebug.LogStr(task.getResult().booleanValue()));
                        remoteConfig(false);
                    } else {
                        // Retries run at once from this callback with no delay. Trace: failures 1,
                        // 2 and 3 raise the count to 1, 2 and 3 and each refetches; the fourth
                        // failure makes it 4 and falls through to remoteConfig(false) with
                        // whatever values are active or default.
                        mReconnectTimes++;
                        if (mReconnectTimes <= 3) {
                            fetchWelcome();// reconnect
                            NFDebug.LogD("nf_firebase_lib", "FBRemoteConfig Config params updated: Fetch failed reconnect times ", NFDebug.LogStr(mReconnectTimes));
                        } else {
                            NFDebug.LogD("nf_firebase_lib", "FBRemoteConfig Config params updated: Fetch failed");
                            remoteConfig(false);
                        }
                    }
                });
        // Real-time updates are activated and then reported with update = true, which skips the
        // one-time actions in remoteConfig. The listener is added on the first fetch only, not
        // again on each retry.
        if (mReconnectTimes == 0) mFirebaseRemoteConfig.addOnConfigUpdateListener(new ConfigUpdateListener() {
            @Override
            public void onUpdate(ConfigUpdate configUpdate) {
                NFDebug.LogD("nf_firebase_lib", "Updated keys: ", NFDebug.LogStr(configUpdate.getUpdatedKeys()));
                // Activating first lets getAll in remoteConfig see the new values;
                // remoteConfig(true) runs on completion whether or not activation succeeded.
                mFirebaseRemoteConfig.activate().addOnCompleteListener(new OnCompleteListener() {
                    @Override
                    public void onComplete(Task task) {
                        remoteConfig(true);
                    }
                });
            }

            @Override
            public void onError(FirebaseRemoteConfigException error) {
                NFDebug.LogD("nf_firebase_lib", "Updated onError: ", error.toString());
            }
        });
        // [END fetch_config_with_callback]
    }

    protected void displayWelcomeMessage() {
        if (mFirebaseRemoteConfig != null) {
            String welcomeMessage = mFirebaseRemoteConfig.getString(WELCOME_MESSAGE_KEY);
            boolean welcomeMessageCaps = mFirebaseRemoteConfig.getBoolean(WELCOME_MESSAGE_CAPS_KEY);
            NFDebug.LogD("nf_firebase_lib", "FBRemoteConfig=" + getLongValue("arcade_value"));
        }
    }

    /**
     * Runs only when the activity's ad_auto_config_list flag is on, and registers ad configs
     * straight from the defaults XML so they are known before any fetch finishes.
     */
    private void remoteConfigByAutoAd(int remoteconfig) {
        if (!GameEntry.Activity().ad_auto_config_list)
            return;
        if (mActivity != null) {
            try (XmlResourceParser parser = mActivity.getResources().getXml(remoteconfig)) {
                // Key text is followed by "=split=" and value text by "&split&", so each pair
                // becomes one record. Example: key "banner_ad_json" with value "{...}" yields
                // "banner_ad_json=split={...}&split&", which splits into ["banner_ad_json",
                // "{...}"].
                StringBuilder varBuilder = new StringBuilder();
                while (parser.getEventType() != XmlResourceParser.END_DOCUMENT) {
                    if (parser.getEventType() == XmlResourceParser.START_TAG) {
                        String tagName = parser.getName();
                        if (tagName.equals("key")) {
                            varBuilder.append(parser.nextText() + "=split=");
                        }
                        if (tagName.equals("value")) {
                            varBuilder.append(parser.nextText() + "&split&");
                        }
                    }
                    parser.next();
                }
                String[] datas = varBuilder.toString().split("&split&");
                for (String data : datas) {
                    String[] keyValue = data.split("=split=");
                    // Matching here is by contains, while remoteConfig matches by endsWith. An
                    // empty value leaves the record "k=split=", which String.split turns into the
                    // single element ["k"], so the length check skips it.
                    if (keyValue.length >= 2 && keyValue[0].contains("_ad_json")) {
                        if (!TextUtils.isEmpty(keyValue[1]))
                            GameEntry.AdManager().AddAdObject(keyValue[1]);
                    }
                }
            } catch (XmlPullParserException | IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing unless the static mCallBack is set; when lib_firebase_auto_config_list is false
     * the callback receives null instead of a list. With update true, from the real-time listener,
     * the ad, event and MoreGameList handling and the app-update step are skipped, while
     * star_favor_splash is re-pushed and the remaining keys are listed again.
     */
    private void remoteConfig(boolean update) {
        if (mCallBack != null) {
            NFList<FBCData> config = null;
            if (AppInfoUtil.GetResBool(R.bool.lib_firebase_auto_config_list)) {
                config = new NFList<>();
                Map<String, FirebaseRemoteConfigValue> maps = mFirebaseRemoteConfig.getAll();
                Iterator<String> names = maps.keySet().iterator();
                //注册数据
                while (names.hasNext()) {
                    String key = names.next();
                    FirebaseRemoteConfigValue configValue = maps.get(key);
                    String value = "";
                    int source = 0;
                    // A null value still gets an FBCData entry below, carrying only its key.
                    if (configValue != null) {
                        value = configValue.asString();
                        source = configValue.getSource();
                        NFDebug.LogD("nf_firebase_lib", "RemoteConfig key:", key, ", value:", value, ", source:", NFDebug.LogSource(source));
                    } else {
                        NFDebug.LogD("nf_firebase_lib", "RemoteConfig key:", key);
                    }
                    if (key.endsWith("_ad_json")) {
                        if (!update) {
                            GameEntry.AdManager().AddAdObject(value);
                        }
                    } else if (key.endsWith("_event_json")) {
                        if (!update) {
                            GameEntry.UserMgr().CheckRemoteConfig(value);
                        }
                    } else if (key.equals("MoreGameList")) {
                        if (!update) {
                            GameEntry.Adapter().CheckHPMutualPush();
                        }
                    } else if (key.equals("star_favor_splash")) {
                        NFNotification.PushData("StarFavorSplash", "customize", value);
                    } else {
                        // Keys not routed above go to the callback list, typed by
                        // NFString.CheckDataType from the key name.
                        FBCData data = new FBCData();
                        data.mKey = key;
                        if (configValue != null) {
                            data.mSource = source;
                            data.mDataType = NFString.CheckDataType(key);
                            data.mValue = value;
                        }
                        config.addData(data);
                    }
                }
            }

            mCallBack.onCallBack(config);
            // First-time path only: a value of 3 for app_update_long takes the custom upgrade
            // path; any other value asks the GooglePlayCore channel for its update prompt.
            if (!update) {
                if (GetLongValue("app_update_long") == 3) {//是否需要自定更新码
                    GameEntry.Activity().customUpgrade();
                } else {
                    NFNotification.PushData("GooglePlayCore_customMethod", "appUpdate", null);//更新提示
                }
            }
        }
    }

    @Override
    public long getLongValue(String key) {
        return getLongValue(key, 0);
    }

    @Override
    public long getLongValue(String key, long init) {
        // Once the Remote Config instance exists the init argument is ignored and the Firebase
        // value is returned, which the SDK gives as 0 for an unknown key. Before that,
        // InterstitialCd falls back to 300 (5 * 60) and BackToMainAd to 1; other keys return init,
        // which is 0 through the one-argument overload.
        if (mFirebaseRemoteConfig != null) {
            init = mFirebaseRemoteConfig.getLong(key);
        } else {
            if (key.equals("InterstitialCd")) {
                init = 5 * 60;
            } else if (key.equals("BackToMainAd")) {
                init = 1;
            }
        }
        return init;
    }

    /**
     * Returns 0.0 for every key until the Remote Config instance exists.
     */
    @Override
    public double getDouble(String key) {
        if (mFirebaseRemoteConfig != null) {
            return mFirebaseRemoteConfig.getDouble(key);
        }
        return 0.0f;
    }

    /**
     * Returns an empty string for every key until the Remote Config instance exists.
     */
    @Override
    public String getStrValue(String key) {
        if (mFirebaseRemoteConfig != null) {
            return mFirebaseRemoteConfig.getString(key);
        }
        return "";
    }

    /**
     * initFirebaseRemoteConfig calls this when lib_firebase_config_token is set; it forces a fresh
     * installation auth token and logs it, or logs that none was obtained.
     */
    public void GetTestToken() {
        FirebaseInstallations.getInstance().getToken(/* forceRefresh */true)
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful() && task.getResult() != null) {
                        NFDebug.LogD("nf_firebase_lib", "FBRemoteConfig Installation auth token: ", task.getResult().getToken());
                    } else {
                        NFDebug.LogD("nf_firebase_lib", "FBRemoteConfig Unable to get Installation auth token");
                    }
                });
    }
}
