package ad.sdk.core.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Backgrounds of the SDK's buttons and tags, built in code.
 */
public final class DrawableFactory {

    private DrawableFactory() {
    }

    /**
     * A rounded rectangle filled with {@code fillColor}, with a border of {@code strokeWidth} in
     * {@code strokeColor} and, around it, an outer ring of {@code outerWidth} in {@code outerColor}.
     */
    public static Drawable createBorder(Context context, int outerColor, int outerWidth, int strokeColor, int strokeWidth,
            int fillColor, float radius) {
        GradientDrawable outer = new GradientDrawable();
        outer.setCornerRadius(radius + outerWidth);
        outer.setStroke(outerWidth, outerColor);
        GradientDrawable inner = new GradientDrawable();
        inner.setCornerRadius(radius);
        inner.setColor(fillColor);
        inner.setStroke(strokeWidth, strokeColor);
        LayerDrawable layers = new LayerDrawable(new Drawable[]{outer, inner});
        layers.setLayerInset(1, outerWidth, outerWidth, outerWidth, outerWidth);
        return layers;
    }

    public static Drawable createRoundRect(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * A rectangle with its own radius per corner: top left, top right, bottom right, bottom left.
     */
    public static Drawable createCornerRect(int color, float topLeft, float topRight, float bottomRight, float bottomLeft) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
        return drawable;
    }

    /**
     * {@code active} while selected or focused, {@code normal} otherwise.
     */
    public static Drawable createStateDrawable(Drawable active, Drawable normal) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_selected}, active);
        drawable.addState(new int[]{android.R.attr.state_focused}, active);
        drawable.addState(new int[]{}, normal);
        return drawable;
    }
}
