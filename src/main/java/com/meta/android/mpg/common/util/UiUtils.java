/*
 * Builds styled text and backgrounds for SDK views: orange highlights over character ranges, an
 * appended clickable link, and a rounded solid-colour drawable.
 */
package com.meta.android.mpg.common.util;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

public final class UiUtils {
    /**
     * Parsed once; both the highlight spans and the link colour use it.
     */
    private static final int HIGHLIGHT = Color.parseColor("#FF9500");

    public interface OnLinkClickListener {
        void onLinkClick(View widget);
    }

    public static SpannableString highlight(String text, int start, int end) {
        return highlightRanges(text, new int[][]{{start, end}});
    }

    public static SpannableString highlightRanges(String text, int[][] ranges) {
        SpannableString spannable = new SpannableString(text);
        // Each range is {start, end} with end exclusive, and a range outside the text makes
        // setSpan throw.
        for (int[] range : ranges) {
            spannable.setSpan(new ForegroundColorSpan(HIGHLIGHT), range[0], range[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * The text followed by the link text, which alone is clickable.
     */
    public static SpannableStringBuilder linkify(String text, String linkText, final OnLinkClickListener listener) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text).append(linkText);
        // The span covers only the appended part, so text "Read " with link "terms" makes
        // characters 5 to 10 clickable.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onLinkClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                // Only the colour is set and the superclass is not called, so the link is drawn
                // without the usual underline.
                paint.setColor(HIGHLIGHT);
            }
        }, text.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    public static GradientDrawable roundedBackground(int radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        // The radius is in pixels and applies to all four corners.
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }
}
