package com.nf.firebase;

/**
 * Build constants of the Firebase library; its version is logged by class name
 * (NFFactory.LogVersionName).
 */
public final class BuildConfig {
    public static final String VERSION_NAME = "1.0.0";
    public static final int VERSION_CODE = 1;
}
