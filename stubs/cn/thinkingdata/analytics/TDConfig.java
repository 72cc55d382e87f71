package cn.thinkingdata.analytics;

import android.content.Context;

/**
 * Stand-in for ThinkingData's SDK configuration (not served by any registry here): it holds the
 * app id, the server URL and the settings the app gives it, for TDAnalytics.init and for a run or
 * test to read back. Nothing is ever sent to the server URL.
 */
public class TDConfig {
    public enum ModeEnum {
        NORMAL,
        DEBUG
    }

    private final Context mContext;
    private final String mAppId;
    private final String mServerUrl;
    private ModeEnum mMode = ModeEnum.NORMAL;
    private boolean mMutiprocess;

    private TDConfig(Context context, String appId, String serverUrl) {
        mContext = context;
        mAppId = appId;
        mServerUrl = serverUrl;
    }

    public static TDConfig getInstance(Context context, String appId, String serverUrl) {
        return new TDConfig(context, appId, serverUrl);
    }

    public void setMode(ModeEnum mode) {
        mMode = mode;
    }

    public void setMutiprocess(boolean mutiprocess) {
        mMutiprocess = mutiprocess;
    }

    public Context getContext() {
        return mContext;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getServerUrl() {
        return mServerUrl;
    }

    public ModeEnum getMode() {
        return mMode;
    }

    public boolean isMutiprocess() {
        return mMutiprocess;
    }
}
