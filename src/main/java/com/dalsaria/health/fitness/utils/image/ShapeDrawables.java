package com.dalsaria.health.fitness.utils.image;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;

/**
 * Backgrounds drawn in code: filled, stroked and gradient rectangles with rounded corners, and
 * ovals. Radii and widths are pixels; callers scale design units before passing them. Corner radii
 * given one by one run clockwise from the top left: top left, top right, bottom right, bottom left.
 */
public final class ShapeDrawables {

    private ShapeDrawables() {
    }

    /**
     * A rectangle filled with color, every corner rounded by radius.
     */
    public static GradientDrawable solidRoundRect(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * An oval filled with color, stretched to the view's bounds (a circle in a square view).
     */
    public static GradientDrawable solidOvalDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }

    /**
     * A rounded rectangle filled with solidColor and framed by a strokeWidth-wide line of
     * strokeColor.
     */
    public static GradientDrawable strokeDrawable(int strokeWidth, int strokeColor, int solidColor, float radius) {
        GradientDrawable drawable = solidRoundRect(solidColor, radius);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    /**
     * A rectangle filled with color whose four corners each have their own radius.
     */
    public static GradientDrawable solidCornerRadiiDrawable(int color, float topLeft, float topRight,
                                                            float bottomRight, float bottomLeft) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadii(cornerRadii(topLeft, topRight, bottomRight, bottomLeft));
        return drawable;
    }

    /**
     * A rounded rectangle whose fill runs through colors (two or more) in the given direction.
     */
    public static GradientDrawable gradientRoundRect(float radius, GradientDrawable.Orientation orientation, int... colors) {
        GradientDrawable drawable = new GradientDrawable(orientation, colors);
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * A gradient from startColor to endColor whose four corners each have their own radius.
     */
    public static GradientDrawable gradientCornerRadiiDrawable(GradientDrawable.Orientation orientation,
                                                               float topLeft, float topRight, float bottomRight,
                                                               float bottomLeft, int startColor, int endColor) {
        GradientDrawable drawable = new GradientDrawable(orientation, new int[]{startColor, endColor});
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadii(cornerRadii(topLeft, topRight, bottomRight, bottomLeft));
        return drawable;
    }

    /**
     * A rounded rectangle that fades from color to the same colour fully transparent.
     */
    public static GradientDrawable gradientDrawable(int color, GradientDrawable.Orientation orientation, float radius) {
        return gradientRoundRect(radius, orientation, color, color & 0x00FFFFFF);
    }

    /**
     * Two rounded rectangles laid one on the other: a strokeColor one filling the bounds and a
     * fillColor one inset by strokeWidth on every side, so the frame lies wholly inside the bounds.
     * The inner corners are rounded by radius less the stroke width.
     */
    public static Drawable layeredStrokeDrawable(float radius, int fillColor, int strokeColor, int strokeWidth) {
        GradientDrawable frame = solidRoundRect(strokeColor, radius);
        GradientDrawable fill = solidRoundRect(fillColor, Math.max(0f, radius - strokeWidth));
        LayerDrawable drawable = new LayerDrawable(new Drawable[]{frame, fill});
        drawable.setLayerInset(1, strokeWidth, strokeWidth, strokeWidth, strokeWidth);
        return drawable;
    }

    private static float[] cornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        return new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
    }
}
