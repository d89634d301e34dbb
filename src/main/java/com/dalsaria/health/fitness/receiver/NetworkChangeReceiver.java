/*
 * Each time a connectivity broadcast arrives, works out whether the device is online and by which
 * transport. It posts a StatusEvent with that flag and a type label on the shared EventBus, then
 * passes the label to the static listener if one is set. Below API 23 it checks Ethernet, then
 * Wi-Fi, then mobile, in that priority; from API 23 it takes the active network's type name. The
 * connected field belongs to the receiver instance and is rewritten on every broadcast.
 */
package com.dalsaria.health.fitness.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.dalsaria.health.fitness.base.event.StatusEvent;
import com.dalsaria.health.fitness.provider.rx.EventBus;

public class NetworkChangeReceiver extends BroadcastReceiver {

    private boolean connected = false;
    /**
     * Static, so every receiver instance shares it; no code in this class assigns it, and while it
     * is null the callback is simply skipped.
     */
    private static Listener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectMgr =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Stays "disconnect" whenever no connected network is found, so the event and the listener
        // always get a non-null label.
        String networkType = "disconnect";
        if (connectMgr != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                NetworkInfo wifiInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);//wifi
                NetworkInfo etherInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);//ethernet
                NetworkInfo mobileInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);//移动数据
                if (etherInfo != null && etherInfo.isConnected()) {
                    connected = true;
                    networkType = "Ethernet";
                } else if (wifiInfo != null && wifiInfo.isConnected()) {
                    connected = true;
                    networkType = "WIFI";
                } else if (mobileInfo != null && mobileInfo.isConnected()) {
                    connected = true;
                    networkType = "MOBILE";
                }else{
                    connected = false;
                }
            } else {
                NetworkInfo info = connectMgr.getActiveNetworkInfo();
                String typeName;
                if (info != null) {
                    typeName = info.getTypeName();
                } else {
                    typeName = "";
                }
                // A null active network and an empty type name both count as offline, so
                // networkType keeps "disconnect" in both cases.
                if (typeName.equals("")) {
                    connected = false;
                } else {
                    connected = true;
                    networkType = typeName;
                }
            }
        }else{
            connected = false;
        }
        EventBus.getInstance().post(new StatusEvent(connected, networkType));
        if(listener != null){
            listener.onChanged(networkType);
        }
    }

    public interface Listener {
        void onChanged(String networkType);
    }
}
