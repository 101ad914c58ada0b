/*
 * Formats varargs into one space-separated line and sends it to android.util.Log. d, debug and log
 * all write at debug level, while i and info write at info level.
 */
package com.meta.android.mpg.common.util;

import android.util.Log;

/**
 * SDK log: every method joins its arguments with spaces and writes them under one tag.
 */
public final class Logger {
    private static final String TAG = "MetaSdk";

    private Logger() {
    }

    private static String join(Object... args) {
        StringBuilder builder = new StringBuilder();
        // A null argument prints as "null" and a throwable as its toString, with no stack trace;
        // no arguments give an empty message.
        for (Object arg : args) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(arg);
        }
        return builder.toString();
    }

    public static void d(Object... args) {
        Log.d(TAG, join(args));
    }

    public static void i(Object... args) {
        Log.i(TAG, join(args));
    }

    public static void v(Object... args) {
        Log.v(TAG, join(args));
    }

    public static void e(Object... args) {
        Log.e(TAG, join(args));
    }

    public static void info(Object... args) {
        Log.i(TAG, join(args));
    }

    public static void debug(Object... args) {
        Log.d(TAG, join(args));
    }

    public static void log(Object... args) {
        Log.d(TAG, join(args));
    }
}
