/*
 * Turns resource names into ids with getIdentifier against the app's own package, then inflates
 * layouts or loads strings with those ids.
 */
package com.meta.android.mpg.foundation.internal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Looks resources up by name, so the SDK needs no R class of its own.
 */
public final class ResourceUtils {

    private static int identifier(Context context, String name, String type) {
        // Gives 0 when no resource of that name and type exists; getLayout and the string getters
        // then throw Resources.NotFoundException.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return identifier(context, name, "layout");
    }

    public static View getLayout(Context context, String name) {
        // With a null root, the layout attributes on the inflated root are not applied.
        return LayoutInflater.from(context).inflate(getLayoutId(context, name), null);
    }

    public static int getId(Context context, String name) {
        return identifier(context, name, "id");
    }

    public static String getString(Context context, String name) {
        return context.getString(identifier(context, name, "string"));
    }

    public static String getFormattedString(Context context, String name, Object... args) {
        return context.getString(identifier(context, name, "string"), args);
    }
}
