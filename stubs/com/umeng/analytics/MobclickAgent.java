/*
 * STAND-IN, not the real code: Umeng's analytics agent, which no registry here serves. It keeps
 * and prints the events it is given, in order.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MobclickAgent {
    public enum PageMode {
        AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL
    }

    /**
     * Every event given, as "name {key=value, ...}".
     */
    public static final List<String> events = new CopyOnWriteArrayList<>();

    private static void keep(String event) {
        events.add(event);
        System.out.println("[umeng stand-in] " + event);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        keep(eventId + " " + new TreeMap<>(map));
    }

    public static void onResume(Context context) {
        keep("onResume");
    }

    public static void onPause(Context context) {
        keep("onPause");
    }

    /**
     * Only prints; real Umeng uses this interval to split sessions.
     */
    public static void setSessionContinueMillis(long millis) {
        System.out.println("[umeng stand-in] session continue " + millis);
    }

    public static void setPageCollectionMode(PageMode mode) {
        System.out.println("[umeng stand-in] page mode " + mode);
    }
}
