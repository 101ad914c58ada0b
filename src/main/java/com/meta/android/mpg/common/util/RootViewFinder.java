package com.meta.android.mpg.common.util;

import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class RootViewFinder {

    /**
     * The root views of every window of this process, read from WindowManagerGlobal; null when
     * they cannot be read.
     */
    @SuppressWarnings("unchecked")
    public static ArrayList<View> getRootViews() {
        try {
            // Hidden framework class; when reflection on it is refused, the catch returns null.
            Class<?> globalClass = Class.forName("android.view.WindowManagerGlobal");
            Method getInstance = globalClass.getMethod("getInstance");
            Object global = getInstance.invoke(null);
            Field views = globalClass.getDeclaredField("mViews");
            views.setAccessible(true);
            // Copied, so callers can iterate while windows are added or removed.
            return new ArrayList<>((List<View>) views.get(global));
        } catch (Throwable e) {
            Logger.d("getRootViews", e);
            return null;
        }
    }
}
