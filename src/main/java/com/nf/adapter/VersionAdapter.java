/*
 * Logs an adapter's name and version through NFFactory, but only while NFDebug reports debug mode.
 */
package com.nf.adapter;

import com.nf.util.NFDebug;
import com.nf.util.NFFactory;

public class VersionAdapter {
    public void LogVersionName(String name, String versionName) {
        if (NFDebug.IsDebug()) {
            NFFactory.LogVersionName(name, versionName);
        }
    }
}
