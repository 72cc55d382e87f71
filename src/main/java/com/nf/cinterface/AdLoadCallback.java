package com.nf.cinterface;

/**
 * Told when a bid ahead of an ad load ends: the key and value go to the ad's local extra
 * parameters either way.
 */
public interface AdLoadCallback {
    void onSuccess(String key, Object obj);

    /**
     * Still carries a key and value, which are passed on as on success.
     */
    void onFailure(String key, Object obj);
}
