package com.zalriria.common.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Sizes and text lengths.
 */
public class Util {

    /** The width the SDK's screens are designed for. */
    private static final float DESIGN_WIDTH = 1280f;

    /** A size of the 1280-wide design in pixels of this screen. */
    public static int compatiblePx(Context context, int designPx) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getMetrics(metrics);
        int width = Math.max(metrics.widthPixels, metrics.heightPixels);
        return Math.round(designPx * width / DESIGN_WIDTH);
    }

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The text cut to the given length, where a Chinese character counts 1 and any other 0.5;
     * "..." marks a cut.
     */
    public static String getChineseLength(String text, double maxLength) {
        if (text == null) {
            return "";
        }
        double length = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            length += c >= 0x4e00 && c <= 0x9fa5 ? 1 : 0.5;
            if (length > maxLength) {
                return text.substring(0, i) + "...";
            }
        }
        return text;
    }
}
