/*
 * Reads a string extra, falling back to the default when the intent is null or has no value under
 * the key.
 */
package com.meta.android.mpg.common.util;

import android.content.Intent;

public final class IntentUtils {
    public static String getStringExtra(Intent intent, String key, String defValue) {
        String value = intent == null ? null : intent.getStringExtra(key);
        return value == null ? defValue : value;
    }
}
