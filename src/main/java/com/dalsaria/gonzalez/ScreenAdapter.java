package com.dalsaria.gonzalez;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Turns sizes given in design units of a 1920x1080 screen into pixels of the screen the program
 * runs on. Horizontal values and plain sizes follow the width, vertical values the height.
 * The display is read on every call, so a change of display size is picked up at once.
 */
public class ScreenAdapter {

    public static final int DESIGN_WIDTH = 1920;
    public static final int DESIGN_HEIGHT = 1080;

    private static final ScreenAdapter INSTANCE = new ScreenAdapter();

    private ScreenAdapter() {
    }

    public static ScreenAdapter getInstance() {
        return INSTANCE;
    }

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    /**
     * Rounds to the nearest pixel. A value that is not 0 never comes out as 0, so a one-unit line
     * stays visible on a small screen; the sign is kept.
     */
    static int scale(int value, int screenPixels, int designPixels) {
        if (value == 0) {
            return 0;
        }
        int pixels = Math.round(value * (float) screenPixels / designPixels);
        if (pixels == 0) {
            return value > 0 ? 1 : -1;
        }
        return pixels;
    }

    public int scaleX(int x) {
        return scale(x, metrics().widthPixels, DESIGN_WIDTH);
    }

    public int scaleY(int y) {
        return scale(y, metrics().heightPixels, DESIGN_HEIGHT);
    }

    /**
     * Sizes that are the same both ways (radii, strokes, squares) follow the width.
     */
    public int scaleSize(int size) {
        return scaleX(size);
    }

    /**
     * Text size in pixels, for TypedValue.COMPLEX_UNIT_PX or Paint.setTextSize.
     */
    public int scaleTextSize(int size) {
        return scaleX(size);
    }
}
