package com.zalriria.common.uicontrol.utils;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * Colours of the page data ("#RRGGBB", "#AARRGGBB", or without the "#").
 */
public class ColorParseUtil {

    /** The colour, or defaultColor for empty or bad text. */
    public static int parseColor(String color, int defaultColor) {
        if (TextUtils.isEmpty(color)) {
            return defaultColor;
        }
        String text = color.trim();
        if (!text.startsWith("#")) {
            text = "#" + text;
        }
        try {
            return Color.parseColor(text);
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }
}
