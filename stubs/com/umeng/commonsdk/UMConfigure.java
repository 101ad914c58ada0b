/*
 * STAND-IN, not the real code: Umeng's analytics configuration, which no registry here serves.
 * It keeps and prints what it is given.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static String appKey;
    public static String channel;
    public static boolean initialized;

    public static void setLogEnabled(boolean enabled) {
        System.out.println("[umeng stand-in] log enabled " + enabled);
    }

    public static void preInit(Context context, String appKey, String channel) {
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
        System.out.println("[umeng stand-in] preInit " + appKey + " " + channel);
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        preInit(context, appKey, channel);
        initialized = true;
    }
}
