package com.applovin.mediation;

/**
 * Stand-in for an error of the AppLovin MAX SDK: a code, a message and, for a failed load, the
 * waterfall that was tried.
 */
public class MaxError {
    public static final int NO_FILL = 204;
    public static final int DISPLAY_FAILED = -23;

    private final int mCode;
    private final String mMessage;
    private final MaxAdWaterfallInfo mWaterfall;

    public MaxError(int code, String message, MaxAdWaterfallInfo waterfall) {
        mCode = code;
        mMessage = message;
        mWaterfall = waterfall;
    }

    /** The error of a load that no network filled, with a waterfall of the stand-in network. */
    public static MaxError noFill(String adUnitId, long latencyMillis) {
        MaxError networkError = new MaxError(NO_FILL, "No fill", null);
        MaxNetworkResponseInfo response = new MaxNetworkResponseInfo(MaxAd.NETWORK_NAME, latencyMillis, "", networkError);
        MaxAdWaterfallInfo waterfall = new MaxAdWaterfallInfo(adUnitId, "", latencyMillis,
                java.util.Collections.singletonList(response));
        return new MaxError(NO_FILL, "No fill", waterfall);
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }

    public MaxAdWaterfallInfo getWaterfall() {
        return mWaterfall;
    }
}
