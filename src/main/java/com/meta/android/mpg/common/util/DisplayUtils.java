/*
 * Converts dp to pixels by screen density and rounds the result; for example, 10 dp at density
 * 2.75 gives 28.
 */
package com.meta.android.mpg.common.util;

import android.content.Context;

public final class DisplayUtils {
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
