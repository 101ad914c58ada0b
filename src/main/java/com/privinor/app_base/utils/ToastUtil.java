package com.privinor.app_base.utils;

import android.content.Context;

/**
 * Keeps the application context for the game shell's toasts.
 */
public class ToastUtil {
    private static Context appContext;

    public static void register(Context context) {
        // Keeps the application context, so a destroyed activity is never held.
        appContext = context.getApplicationContext();
    }
}
