package com.privinor.app_base.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * Debug log of the game shell, written only in debuggable builds.
 */
public class LogUtils {
    private static final String TAG = "GalleFen";
    /**
     * False until init runs, so any message logged before init is dropped.
     */
    private static boolean enabled;

    public static void init(Context context) {
        // Read from the app's debuggable flag at run time, not from a build constant.
        enabled = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void d(String message) {
        if (enabled) {
            Log.d(TAG, message);
        }
    }
}
