package com.nf.entry;

/**
 * Forgets every service that GameEntry keeps, so that the next test's application starts afresh.
 */
public class TestEntry extends GameEntry {
    /**
     * Every service that GameEntry holds is nulled, so no state from a finished test carries into
     * the next one.
     */
    public static void reset() {
        configService = null;
        mActivityService = null;
        mAdapter = null;
        mUserMgr = null;
        adManager = null;
        mHPAnalytics = null;
        mFBBase = null;
        mGABase = null;
        mRBI = null;
        mHandler = null;
    }

    /** Forgets the user manager only, so that the next one reads the config again. */
    public static void resetUserMgr() {
        mUserMgr = null;
    }
}
