/*
 * Lazily created singleton that registers the connectivity receiver and the home-key receiver
 * against a given context.
 */
package com.dalsaria.health.fitness.receiver.registry;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.dalsaria.health.fitness.receiver.HomeKeyReceiver;
import com.dalsaria.health.fitness.receiver.NetworkChangeReceiver;

public class ReceiverRegistry {

    private static  ReceiverRegistry instance;
    private NetworkChangeReceiver networkReceiver;
    private HomeKeyReceiver homeKeyReceiver;
    private ReceiverRegistry(){}

    public static ReceiverRegistry getInstance(){
        if(instance == null){
            instance = new ReceiverRegistry();
        }
        return instance;
    }

    /**
     * Each call creates new receivers and replaces the held references; the network receiver gets
     * a CONNECTIVITY_ACTION filter built here, while the home-key receiver supplies its own
     * filter.
     */
    public void register(Context context){
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkChangeReceiver();
        context.registerReceiver(networkReceiver, filter);

        homeKeyReceiver = new HomeKeyReceiver();
        context.registerReceiver(homeKeyReceiver, homeKeyReceiver.getFilter());
    }

}
