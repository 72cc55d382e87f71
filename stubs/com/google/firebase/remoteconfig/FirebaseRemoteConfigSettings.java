package com.google.firebase.remoteconfig;

/**
 * Stand-in for the Remote Config settings: the fetch timeout and the minimum interval between two
 * fetches, in seconds.
 */
public class FirebaseRemoteConfigSettings {
    private final long mFetchTimeoutInSeconds;
    private final long mMinimumFetchIntervalInSeconds;

    private FirebaseRemoteConfigSettings(Builder builder) {
        mFetchTimeoutInSeconds = builder.mFetchTimeoutInSeconds;
        mMinimumFetchIntervalInSeconds = builder.mMinimumFetchIntervalInSeconds;
    }

    public long getFetchTimeoutInSeconds() {
        return mFetchTimeoutInSeconds;
    }

    public long getMinimumFetchIntervalInSeconds() {
        return mMinimumFetchIntervalInSeconds;
    }

    public static class Builder {
        private long mFetchTimeoutInSeconds = 60;
        private long mMinimumFetchIntervalInSeconds = 12 * 60 * 60;

        public Builder setFetchTimeoutInSeconds(long seconds) {
            // A negative value is accepted here, whereas Firebase's builder throws
            // IllegalArgumentException for it.
            mFetchTimeoutInSeconds = seconds;
            return this;
        }

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            mMinimumFetchIntervalInSeconds = seconds;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(this);
        }
    }
}
