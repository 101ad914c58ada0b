/*
 * A single shared instance attaches views to the activity's content frame, sets their elevation
 * from the type, and detaches them from whatever parent they have. Remembered positions live in a
 * map keyed by type; only moveTo updates them, and show does not apply them.
 */
package com.meta.android.mpg.foundation.internal;

import android.app.Activity;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Shows SDK views floating over the activity's content; the type orders them, higher on top, and
 * keeps the position a view of that type was moved to.
 */
public final class FloatViewManager {
    /**
     * Maps each type to the {x, y} last passed to moveTo.
     */
    private final SparseArray<int[]> positions = new SparseArray<>();

    private static class Holder {
        private static final FloatViewManager INSTANCE = new FloatViewManager();
    }

    public static FloatViewManager getInstance() {
        return Holder.INSTANCE;
    }

    public void show(Activity activity, View view, int type) {
        if (activity == null || view == null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        // A view already in the content frame keeps its layout params. A view in another parent is
        // detached first, because addView throws for a view that already has a parent.
        if (view.getParent() != content) {
            remove(activity, view);
            content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        view.setZ(type);
        view.setVisibility(View.VISIBLE);
    }

    public void remove(Activity activity, View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public int[] getPosition(int type) {
        int[] position = positions.get(type);
        // An unknown type gets a new {0, 0}. A known type returns the stored array itself, so
        // changing that array changes the remembered position.
        return position == null ? new int[2] : position;
    }

    public void moveTo(Activity activity, View view, int type, int x, int y) {
        positions.put(type, new int[]{x, y});
        view.setX(x);
        view.setY(y);
    }
}
