/*
 * Starts activities for callers that may hold only the application context, returning true or
 * false instead of throwing. startIntent and launchComponent both take AppUtils' context and end
 * in startIntentSafely, which adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity. It
 * also catches any exception from startActivity, such as one for a component that cannot be found.
 * The activity-list and top-activity getters forward to AppUtils.
 */
package com.dalsaria.health.fitness.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import java.util.List;

public class ActivityNavigator {
    public ActivityNavigator() {
    }

    public static List<Activity> getActivities() {
        return AppUtils.getActivityList();
    }

    public static Activity getTopActivity() {
        return AppUtils.getActivityLifecycle().getTopActivity();
    }

    public static boolean startIntent(Intent intent) {
        Context context = AppUtils.getContext();
        return startIntentSafely(intent, context, null);
    }

    public static boolean launchComponent(String packageName, String className) {
        return startViewIntent(AppUtils.getContext(), null, packageName, className, null);
    }

    private static boolean startViewIntent(Context context, Bundle extras, String packageName, String className,
            Bundle options) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // The explicit component targets exactly this package and class, so the intent needs no
        // data URI to resolve.
        intent.setComponent(new ComponentName(packageName, className));
        return startIntentSafely(intent, context, options);
    }

    private static boolean startIntentSafely(Intent intent, Context context, Bundle options) {
        // Android throws when a non-Activity context starts an activity without NEW_TASK, so the
        // flag is added for application or service contexts.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            // The startActivity overload that takes options exists only from API 16. Below that
            // level, or when options is null, the plain call is used and no options are applied.
            if (options != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                context.startActivity(intent, options);
            } else {
                context.startActivity(intent);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
