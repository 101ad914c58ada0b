/*
 * Derives a package name from the context's cache directory path and keeps it in static state,
 * along with a flag for which branch ran, for the getters to read. Until resolve runs,
 * getChannelPackage returns null and isChannelResolved returns false.
 */
package com.meta.android.mpg.foundation.internal.metaapp;

import android.content.Context;
import android.text.TextUtils;

import com.meta.android.mpg.common.util.Logger;

final class ChannelResolver {

    private static final String TAG = "";
    private static String channelPackage;
    private static boolean channelResolved;

    public static String getChannelPackage() {
        return channelPackage;
    }

    /**
     * Strips the prefix and keeps the text before the next slash. For example,
     * "/data/user/0/com.x.y/cache" with prefix "/data/user/0/" gives "com.x.y".
     */
    private static String resolvePackage(String result, String prefix) {
        result = result.replace(prefix, "");
        Logger.d(TAG, "path", result);
        return result.split("/")[0];
    }

    public static void resolve(Context context) {
        String path = context.getCacheDir().getAbsolutePath();
        if (path != null && path.contains("")) {
            channelResolved = true;
            String prefix;
            // Each test assigns prefix, so the prefix that matched is the one that gets stripped.
            if (path.startsWith(prefix = "/data/data/")) {
                channelPackage = resolvePackage(path, prefix);
            } else if (path.startsWith(prefix = "/data/user/0/")) {
                channelPackage = resolvePackage(path, prefix);
            }

            // Falls back to the context's own package name when channelPackage is still null or
            // empty here.
            if (!TextUtils.isEmpty(channelPackage)) {
                Logger.d(TAG, "inside", "channelPackage", channelPackage);
            } else {
                channelPackage = context.getPackageName();
                Logger.d(TAG, "inside", "channelPackage", channelPackage);
            }
        } else {
            channelResolved = false;
            channelPackage = context.getPackageName();
            Logger.d(TAG, "outside", "channelPackage", channelPackage);
        }
    }

    public static boolean isChannelResolved() {
        return channelResolved;
    }
}
