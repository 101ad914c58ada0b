package com.meta.android.mpg.common.util;

public final class ValueUtil {
    /**
     * Null becomes "", so report fields always hold a string.
     */
    public static String safe(String value) {
        // Empty strings pass through unchanged.
        return value == null ? "" : value;
    }
}
