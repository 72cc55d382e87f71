/*
 * Mutable per-placement state: config, persisted show count, last show time.
 */
package com.nf.ad;

public class AdObject {
    public int mCount = 0;
    public long mLastTime = 0;
    public AdConfigData mAdConfigData;
    public String mKey;
}
