/*
 * Reports home-key and recent-apps presses by listening for the system's close-system-dialogs
 * broadcast and reading its reason extra. setListener must be called before register, because the
 * receiver is created there, and register and unregister do nothing without it. The registered
 * flag turns repeated register or unregister calls into no-ops.
 */
package com.dalsaria.health.fitness.ui.detail.training.watcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class HomeKeyWatcher {

    private HomeKeyReceiver receiver;
    private Context context;
    private IntentFilter filter;
    private HomeKeyListener listener;

    private boolean registered = false;


    public HomeKeyWatcher(Context context) {
        this.context = context;
        filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    public void setListener(HomeKeyListener listener) {
        this.listener = listener;
        this.receiver = new HomeKeyReceiver();
    }

    public void unregister() {
        // Guarded so the context is never asked to unregister a receiver it does not hold, which
        // would throw IllegalArgumentException.
        if (receiver != null && registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }

    public void register() {
        if (receiver != null && !registered) {
            context.registerReceiver(receiver, filter);
            registered = true;
        }
    }


    class HomeKeyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra("reason");
                // The listener field is read at delivery time, so a later setListener takes
                // effect; any reason other than the two below is ignored.
                if (reason != null && listener != null) {
                    switch (reason) {
                        case "recentapps":
                            listener.onRecentApps();
                            break;
                        case "homekey":
                            listener.onHomeKey();
                            break;
                    }
                }
            }
        }
    }

    public interface HomeKeyListener {
        void onRecentApps();

        void onHomeKey();
    }

}
