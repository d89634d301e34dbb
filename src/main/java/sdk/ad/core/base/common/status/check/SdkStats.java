package sdk.ad.core.base.common.status.check;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalsaria.euthenia.manager.DalsariaAdManager;

import tvad.lib.common.device.DeviceUtil;

/**
 * The SDK's state: whether the switch let it run this time, and what is kept across runs (the last
 * switch answer, whether this device was reported).
 */
public final class SdkStats {

    private static final String PREFS = "euthenia_stats";

    private SdkStats() {
    }

    /**
     * True once the switch answered on in this run.
     */
    public static boolean isSdkAvailable() {
        return DalsariaAdManager.sdkAvailable;
    }

    /**
     * The switch is asked of the server when the network is up; offline the last answer counts.
     */
    public static boolean isRemoteSwitchEnabled() {
        return DeviceUtil.isNetworkAvailable();
    }

    /**
     * The last switch answer: on when its code was 0.
     */
    public static boolean isSwitchOpen() {
        return prefs().getInt("switch_code", -1) == 0;
    }

    public static void saveSwitch(Long timestamp, int code) {
        prefs().edit().putLong("switch_time", timestamp == null ? System.currentTimeMillis() : timestamp)
                .putInt("switch_code", code).apply();
    }

    public static boolean isDeviceReported() {
        return prefs().getBoolean("device_reported", false);
    }

    public static void markDeviceReported() {
        prefs().edit().putBoolean("device_reported", true).apply();
    }

    private static SharedPreferences prefs() {
        return DalsariaAdManager.getInstance().getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
