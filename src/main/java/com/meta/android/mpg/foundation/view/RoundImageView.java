/*
 * Clips the image to a rounded rectangle matching the view's size, using an 8 dp radius converted
 * to pixels once at construction.
 */
package com.meta.android.mpg.foundation.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.meta.android.mpg.common.util.DisplayUtils;

/**
 * An ImageView clipped to rounded corners.
 */
public class RoundImageView extends ImageView {
    private final Path path = new Path();
    private final float radius;

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = DisplayUtils.dp2px(context, 8);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt on every draw so the clip follows size changes.
        path.reset();
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        // Clipping comes before super.onDraw, so the image is cut; the background is drawn earlier
        // by View.draw and stays square.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
