package com.dalsaria.health.fitness.utils;

import android.view.View;

/**
 * Shows and hides several views in one call. Null entries are skipped.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static void show(View... views) {
        setVisibility(View.VISIBLE, views);
    }

    /**
     * Hidden views are GONE, so they take no room in the layout.
     */
    public static void hide(View... views) {
        setVisibility(View.GONE, views);
    }

    private static void setVisibility(int visibility, View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null && view.getVisibility() != visibility) {
                view.setVisibility(visibility);
            }
        }
    }
}
