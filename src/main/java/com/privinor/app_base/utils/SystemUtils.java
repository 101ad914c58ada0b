/*
 * Tells whether the context's current configuration orientation is landscape.
 */
package com.privinor.app_base.utils;

import android.content.Context;
import android.content.res.Configuration;

public class SystemUtils {
    public static boolean isLandScreen(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
