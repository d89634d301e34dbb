/*
 * Tracks the connection state in a shared static flag from connectivity broadcasts. It posts a
 * NetworkChangeEvent only when the state changes, and shows a toast when the connection is lost.
 */
package com.dalsaria.health.fitness.application.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.dalsaria.health.fitness.FitnessApplication;
import com.dalsaria.health.fitness.provider.business.event.NetworkChangeEvent;
import com.dalsaria.health.fitness.provider.rx.EventBus;

/**
 * <p>监听网络层变化</p>
 */

public class NetWorkConnectionChangeReceiver extends BroadcastReceiver {


    /**
     * Starts as true, so the first connected broadcast posts no event; it is static and shared by
     * every instance.
     */
    public static boolean connected = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            // 获得网络层状态
            NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            // Broadcasts without network info leave the flag unchanged.
            if (networkInfo != null) {
                // Counts as connected only when CONNECTED and available; any other state counts
                // as lost only when the broadcast reports no connectivity at all.
                if (NetworkInfo.State.CONNECTED == networkInfo.getState() && networkInfo.isAvailable()) {
                    boolean oldConnected = connected;
                    connected = true;
                    // The event is posted only when the state goes from disconnected to connected.
                    if (!oldConnected) {
                        EventBus.getInstance().post(new NetworkChangeEvent());
                    }
                } else if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
                    boolean oldConnected = connected;
                    connected = false;
                    // The event with false and the toast happen only when the state goes from
                    // connected to disconnected, so repeated loss broadcasts stay silent.
                    if (oldConnected) {
                        EventBus.getInstance().post(new NetworkChangeEvent(false));
                        Toast.makeText(FitnessApplication.getInstance(), "当前网络有点不对劲哟...", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }
}
