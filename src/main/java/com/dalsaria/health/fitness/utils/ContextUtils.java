/*
 * Reports whether a Context is still alive. The application context always is, and an Activity is
 * while it is neither finishing nor, from API 17, destroyed. Any other context, such as a Service,
 * counts as not alive.
 */
package com.dalsaria.health.fitness.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

/**
 * @说明: 处理Context的工具类
 */

public final class ContextUtils {
    public static boolean isContextAlive(Context context) {
        if (null == context) {
            return false;
        }
        if (context == context.getApplicationContext()) {
            return true;
        }
        if (context instanceof Activity) {
            return isActivityAlive((Activity) context);
        }
        return false;
    }

    public static boolean isActivityAlive(Activity activity) {
        if (null == activity) {
            return false;
        }
        // isDestroyed exists only from API 17, so older devices can check only isFinishing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isFinishing() || activity.isDestroyed()) {
                return false;
            } else {
                return true;
            }
        } else {
            return !activity.isFinishing();
        }
    }
}
