package com.dalsaria.dangbeipaysdknew.core.util;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Layout params at a place and size in the units of a 1920x1080 screen (DisplayUtil): -1 and -2
 * stand for MATCH_PARENT and WRAP_CONTENT. centered puts the view in the middle of its parent
 * (relative) or centres its gravity (linear) instead of at x, y.
 */
public final class LayoutParamsUtil {

    private LayoutParamsUtil() {
    }

    private static int size(int value) {
        return value < 0 ? value : DisplayUtil.scale(value);
    }

    public static RelativeLayout.LayoutParams createRelative(int x, int y, int width, int height, boolean centered) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size(width), size(height));
        if (centered) {
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            params.leftMargin = DisplayUtil.scale(x);
            params.topMargin = DisplayUtil.scale(y);
        }
        return params;
    }

    public static LinearLayout.LayoutParams createLinear(int x, int y, int width, int height, boolean centered) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size(width), size(height));
        if (centered) {
            params.gravity = android.view.Gravity.CENTER;
        } else {
            params.leftMargin = DisplayUtil.scale(x);
            params.topMargin = DisplayUtil.scale(y);
        }
        return params;
    }
}
