/*
 * Shows the given message in a short toast over the given context.
 */
package com.meta.android.mpg.common.util;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {
    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
