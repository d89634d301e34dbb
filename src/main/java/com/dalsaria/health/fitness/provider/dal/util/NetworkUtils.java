package com.dalsaria.health.fitness.provider.dal.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalsaria.health.fitness.provider.app.AppConfig;

/**
 * The device's connection, read from ConnectivityManager.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    /**
     * True when the application's active network is connected. Needs AppConfig.attachApplication
     * first.
     */
    public static boolean isNetworkConnected() {
        NetworkInfo info = activeNetwork(AppConfig.getInstance().getApplication());
        return info != null && info.isConnected();
    }

    /**
     * The kind of the active connection: "wifi", "ethernet", "mobile", another type name in lower
     * case, or "none" when there is no connection.
     */
    public static String getNetwork(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_ETHERNET:
                return "ethernet";
            case ConnectivityManager.TYPE_MOBILE:
                return "mobile";
            default:
                return info.getTypeName().toLowerCase();
        }
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
