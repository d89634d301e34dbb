/*
 * Calls back when the HOME key closes system dialogs. start() registers the receiver and stop()
 * removes it.
 */
package sdk.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Watches for the HOME key (the system's "close system dialogs" broadcast with reason "homekey")
 * while an exit ad or an ad page shows.
 */
public class MonitorCacheDao {

    public interface Callback {
        void onHomePressed();
    }

    private final Context context;
    private Callback callback;
    private BroadcastReceiver receiver;

    public MonitorCacheDao(Context context) {
        // Registers with the application context, so the receiver is not tied to an activity.
        this.context = context.getApplicationContext();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void start() {
        // A second start() does nothing, so the receiver is never registered twice.
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("homekey".equals(intent.getStringExtra("reason")) && callback != null) {
                    callback.onHomePressed();
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public void stop() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            // Clearing the field lets a later start() register again.
            receiver = null;
        }
    }
}
