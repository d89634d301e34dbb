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

    /**
     * A screen's content in place of its error views (the text and the picture of the error).
     */
    public static void showContent(View content, View errorText, View errorView) {
        show(content);
        hide(errorText, errorView);
    }

    /**
     * The error views in place of the screen's content.
     */
    public static void showError(View content, View errorText, View errorView) {
        hide(content);
        show(errorText, errorView);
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
