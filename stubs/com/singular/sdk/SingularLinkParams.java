package com.singular.sdk;

/**
 * Stand-in for Singular's resolved link (not served by any registry here): the deep link, the
 * passthrough value carried with it, and whether it came deferred.
 */
public class SingularLinkParams {
    private final String mDeeplink;
    private final String mPassthrough;
    private final boolean mIsDeferred;

    public SingularLinkParams(String deeplink, String passthrough, boolean isDeferred) {
        mDeeplink = deeplink;
        mPassthrough = passthrough;
        mIsDeferred = isDeferred;
    }

    public String getDeeplink() {
        return mDeeplink;
    }

    public String getPassthrough() {
        return mPassthrough;
    }

    public boolean isDeferred() {
        return mIsDeferred;
    }
}
