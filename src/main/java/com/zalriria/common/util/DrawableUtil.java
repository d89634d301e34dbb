package com.zalriria.common.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;

/**
 * Backgrounds built in code.
 */
public class DrawableUtil {

    /** A rounded rectangle: corner radius, fill colour, border width (0 for none) and colour. */
    public static GradientDrawable getDrawable(float radius, int fillColor, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(fillColor);
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        return drawable;
    }

    /**
     * What a picture shows while it loads or when it fails: the colour, with the placeholder
     * picture (width x height) in its middle.
     */
    public static LayerDrawable getImageLoadErrorDrawable(int color, Bitmap bitmap, int width, int height) {
        BitmapDrawable picture = new BitmapDrawable(bitmap);
        picture.setGravity(Gravity.CENTER);
        LayerDrawable drawable = new LayerDrawable(new Drawable[]{new ColorDrawable(color), picture});
        drawable.setLayerSize(1, width, height);
        drawable.setLayerGravity(1, Gravity.CENTER);
        return drawable;
    }
}
