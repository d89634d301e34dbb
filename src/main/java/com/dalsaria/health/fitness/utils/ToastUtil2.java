/*
 * Shows short or long toasts through the application instance, so callers need no Activity; every
 * public method ends in showToastWithDuration.
 */
package com.dalsaria.health.fitness.utils;

import android.widget.Toast;

import com.dalsaria.health.fitness.FitnessApplication;
import com.dalsaria.health.fitness.provider.dal.util.StringUtils;

public class ToastUtil2 {
    public static void showToastRes(int resId) {
        showShortToast(FitnessApplication.getInstance().getResources().getText(resId).toString());
    }

    public static void showLongToast(String txt) {
        showToastWithDuration(txt, true);
    }

    /**
     * Null or empty text shows nothing.
     */
    public static void showToastIfNotEmpty(String txt) {
        if (!StringUtils.isEmpty(txt)) {
            showShortToast(txt);
        }
    }

    public static void showShortToast(String txt) {
        showToastWithDuration(txt, false);
    }

    private static void showToastWithDuration(String txt, boolean longOrNot) {
        // Toast.makeText needs a thread with a Looper, normally the main thread.
        Toast.makeText(FitnessApplication.getInstance(), txt, longOrNot ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
