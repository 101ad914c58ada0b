/*
 * Returns fixed compile-time values that never change at run time: SDK version 1, version code
 * 10000 and version name 1.0.0.
 */
package com.meta.android.mpg.common.util;

/**
 * Version of this SDK, sent with requests and reports.
 */
public final class AppVersionInfo {
    private static final int SDK_VERSION = 1;
    private static final int VERSION_CODE = 10000;
    private static final String VERSION_NAME = "1.0.0";

    public static int getSdkVersion() {
        return SDK_VERSION;
    }

    public static int getVersionCode() {
        return VERSION_CODE;
    }

    public static String getVersionName() {
        return VERSION_NAME;
    }
}
