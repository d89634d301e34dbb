package com.dalsaria.health.fitness.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Holds the application and follows its activities through ActivityLifecycleCallbacks: the ones
 * alive (created and not yet destroyed, oldest first) and the one on top (the last resumed).
 * Activities created before init are not known to it.
 */
public final class AppUtils {

    private static Application application;

    private static final ActivityLifecycle activityLifecycle = new ActivityLifecycle();

    private AppUtils() {
    }

    /**
     * Registers the tracker once per application; a later call with the same application does
     * nothing.
     */
    public static void init(Application app) {
        synchronized (AppUtils.class) {
            if (application == app) {
                return;
            }
            if (application != null) {
                application.unregisterActivityLifecycleCallbacks(activityLifecycle);
            }
            activityLifecycle.clear();
            application = app;
            app.registerActivityLifecycleCallbacks(activityLifecycle);
        }
    }

    /**
     * The application context, or null before init.
     */
    public static Context getContext() {
        return application == null ? null : application.getApplicationContext();
    }

    public static ActivityLifecycle getActivityLifecycle() {
        return activityLifecycle;
    }

    /**
     * A copy of the live activities, oldest first.
     */
    public static List<Activity> getActivityList() {
        return activityLifecycle.getActivities();
    }

    /**
     * Keeps the live activities in creation order and the last resumed one.
     */
    public static final class ActivityLifecycle implements Application.ActivityLifecycleCallbacks {

        private final LinkedList<Activity> activities = new LinkedList<>();

        private Activity topActivity;

        /**
         * The last resumed activity that is not destroyed yet; when it is destroyed, the newest
         * one still alive; null when none is.
         */
        public synchronized Activity getTopActivity() {
            return topActivity;
        }

        synchronized List<Activity> getActivities() {
            return new ArrayList<>(activities);
        }

        synchronized void clear() {
            activities.clear();
            topActivity = null;
        }

        @Override
        public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
            topActivity = activity;
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public synchronized void onActivityResumed(Activity activity) {
            if (!activities.contains(activity)) {
                activities.add(activity);
            }
            topActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public synchronized void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
            if (topActivity == activity) {
                topActivity = activities.isEmpty() ? null : activities.getLast();
            }
        }
    }
}
