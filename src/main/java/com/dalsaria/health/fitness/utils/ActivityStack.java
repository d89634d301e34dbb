/*
 * Keeps a process-wide singleton that records pushed activities in a static Stack so they can be
 * finished together or one at a time. getInstance uses double-checked locking on the class. The
 * stack itself is created by the first push, so finishAll and finishActivity expect at least one
 * push before them. push appends without checking for duplicates.
 */
package com.dalsaria.health.fitness.utils;

import android.app.Activity;

import java.util.HashSet;
import java.util.Stack;

public class ActivityStack {
    private static Stack<Activity> activityStack;
    private static ActivityStack instance;

    private HashSet<String> packageWhitelist = new HashSet<String>();

    private ActivityStack() {
        packageWhitelist.add("com.dalsaria.health.fitness");
        packageWhitelist.add("com.android.letv.browser");
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }

    public void push(Activity act) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.add(act);
    }

    /**
     * Finishes activities in push order, skipping nulls and any already finishing, then clears
     * every entry, including the skipped ones.
     */
    public void finishAll() {
        int size = activityStack.size();
        for (int i = 0; i < size; i++) {
            Activity activity = activityStack.get(i);
            if (null != activity && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }

    /**
     * Removes the activity from the stack even if it is already finishing, and calls finish only
     * when it is not.
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
