package com.applovin.mediation.nativeAds;

/**
 * Stand-in for the AppLovin MAX SDK's binder of a native ad to the app's own layout and the ids of
 * its views.
 */
public class MaxNativeAdViewBinder {
    final int layoutResourceId;
    int titleTextViewId;
    int bodyTextViewId;
    int advertiserTextViewId;
    int iconImageViewId;
    int mediaContentViewGroupId;
    int optionsContentViewGroupId;
    int callToActionButtonId;

    private MaxNativeAdViewBinder(int layoutResourceId) {
        this.layoutResourceId = layoutResourceId;
    }

    public static class Builder {
        private final MaxNativeAdViewBinder mBinder;

        public Builder(int layoutResourceId) {
            mBinder = new MaxNativeAdViewBinder(layoutResourceId);
        }

        public Builder setTitleTextViewId(int id) {
            mBinder.titleTextViewId = id;
            return this;
        }

        public Builder setBodyTextViewId(int id) {
            mBinder.bodyTextViewId = id;
            return this;
        }

        public Builder setAdvertiserTextViewId(int id) {
            mBinder.advertiserTextViewId = id;
            return this;
        }

        public Builder setIconImageViewId(int id) {
            mBinder.iconImageViewId = id;
            return this;
        }

        public Builder setMediaContentViewGroupId(int id) {
            mBinder.mediaContentViewGroupId = id;
            return this;
        }

        public Builder setOptionsContentViewGroupId(int id) {
            mBinder.optionsContentViewGroupId = id;
            return this;
        }

        public Builder setCallToActionButtonId(int id) {
            mBinder.callToActionButtonId = id;
            return this;
        }

        public MaxNativeAdViewBinder build() {
            return mBinder;
        }
    }
}
