package com.dalsaria.dangbeipaysdknew.core.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The cashier is laid out in the units of a 1920x1080 screen; scale turns them into pixels of
 * this screen (by its width).
 */
public final class DisplayUtil {

    private static float ratio = 1f;

    private DisplayUtil() {
    }

    public static void init(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        ratio = metrics.widthPixels / 1920f;
    }

    public static int scale(int value) {
        return Math.round(value * ratio);
    }
}
