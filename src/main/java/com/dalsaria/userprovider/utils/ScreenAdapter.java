package com.dalsaria.userprovider.utils;

import android.util.TypedValue;
import android.widget.TextView;

/**
 * The login SDK's sizes are design units of a 1920x1080 screen, the same as the TV view library's,
 * so this is com.dalsaria.gonzalez.ScreenAdapter under the static calls the SDK makes.
 */
public class ScreenAdapter {

    private ScreenAdapter() {
    }

    /**
     * Nothing to set up: the scale follows the display on every call.
     */
    public static void init() {
    }

    public static int scaleX(int x) {
        return com.dalsaria.gonzalez.ScreenAdapter.getInstance().scaleX(x);
    }

    public static int scaleY(int y) {
        return com.dalsaria.gonzalez.ScreenAdapter.getInstance().scaleY(y);
    }

    /**
     * Sets the text size of the view, given in design units, in pixels.
     */
    public static void scaleTxtSize(TextView textView, int size) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                com.dalsaria.gonzalez.ScreenAdapter.getInstance().scaleTextSize(size));
    }
}
