package com.meta.android.mpg.common.util;

import android.os.SystemClock;

public final class ClickGuard {
    private static final long INTERVAL = 500;
    private static int lastId;
    private static long lastTime;

    /**
     * True for a second click on the same view within half a second.
     */
    public static boolean isFastClick(int viewId) {
        long now = SystemClock.uptimeMillis();
        // Only the same id counts, so tapping view A and then view B is never fast.
        boolean fast = viewId == lastId && now - lastTime < INTERVAL;
        // Updated on fast clicks too, so taps every 400 ms keep being blocked for as long as they
        // continue.
        lastId = viewId;
        lastTime = now;
        return fast;
    }
}
