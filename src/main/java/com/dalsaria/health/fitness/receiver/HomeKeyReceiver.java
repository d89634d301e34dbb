/*
 * Listens for the broadcast that closes system dialogs. When its reason extra is "homekey" or
 * "assist", it finishes each activity that ActivityNavigator.getActivities returns. The filter is
 * built in the constructor, so callers register the receiver with getFilter() rather than with a
 * filter of their own.
 */
package com.dalsaria.health.fitness.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.dalsaria.health.fitness.utils.ActivityNavigator;

import java.util.List;

public class HomeKeyReceiver extends BroadcastReceiver {
    public static final String TAG = HomeKeyReceiver.class.getName();
    private IntentFilter filter = new IntentFilter();

    public HomeKeyReceiver() {
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    public IntentFilter getFilter() {
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.i(TAG, "-InnerRecevier-->" + action);
        String SYSTEM_DIALOG_REASON_KEY = "reason";
        // Any other reason value, or a missing reason extra, leaves the activities running; both
        // accepted reasons take the same path.
        if (TextUtils.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            if (reason != null) {
                Log.d(TAG, "reason:-----------" + reason);
                if (reason.equals("homekey")) {
                    finishNoUseActivities();
                } else if (reason.equals("assist")) {
                    finishNoUseActivities();
                }
            }
        }
    }

    public void finishNoUseActivities() {
        Log.i(TAG, "finishNoUseActivities");
        List<Activity> activities = ActivityNavigator.getActivities();
        // A null list means there is nothing to close; otherwise finish is called on each listed
        // activity in list order.
        if (activities == null) {
            return;
        }
        for (Activity activity : activities) {
            Log.i(TAG, "finishNoUseActivities   activity:" + activity.getClass().getSimpleName());
            activity.finish();
        }
    }

}
