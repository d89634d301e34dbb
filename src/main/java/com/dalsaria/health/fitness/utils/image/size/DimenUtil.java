package com.dalsaria.health.fitness.utils.image.size;

import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.gonzalez.ScreenAdapter;

/**
 * Turns sizes in design units of the 1920x1080 screen into pixels, through the one
 * {@link ScreenAdapter}: horizontal values and plain sizes (radii, strokes, text, squares) follow
 * the width, vertical values the height.
 */
public final class DimenUtil {

    private DimenUtil() {
    }

    /**
     * A size that is the same both ways, scaled by the width.
     */
    public static int scale(int size) {
        return ScreenAdapter.getInstance().scaleSize(size);
    }

    /**
     * A fractional size (a text size, say), scaled by the width without rounding.
     */
    public static float scale(float size) {
        return size * ScreenAdapter.getInstance().scaleX(ScreenAdapter.DESIGN_WIDTH) / ScreenAdapter.DESIGN_WIDTH;
    }

    public static int scaleX(int x) {
        return ScreenAdapter.getInstance().scaleX(x);
    }

    public static int scaleY(int y) {
        return ScreenAdapter.getInstance().scaleY(y);
    }

    /**
     * Gives view margin layout params of the given size and margins, all in design units; a width
     * or height below 0 is MATCH_PARENT (-1) or WRAP_CONTENT (-2) and is kept as it is.
     */
    public static void applyLayoutParams(View view, int width, int height,
                                         int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        ViewGroup.MarginLayoutParams params = view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams
                ? (ViewGroup.MarginLayoutParams) view.getLayoutParams()
                : new ViewGroup.MarginLayoutParams(width, height);
        params.width = width < 0 ? width : scaleX(width);
        params.height = height < 0 ? height : scaleY(height);
        params.setMargins(scaleX(leftMargin), scaleY(topMargin), scaleX(rightMargin), scaleY(bottomMargin));
        view.setLayoutParams(params);
    }
}
