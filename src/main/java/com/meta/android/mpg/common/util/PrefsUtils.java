/*
 * Stores strings in one private preferences file used by the SDK; apply() saves in the background,
 * so putString returns before the write reaches disk.
 */
package com.meta.android.mpg.common.util;

import android.content.Context;

public final class PrefsUtils {
    private static final String NAME = "meta_sdk_prefs";

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
