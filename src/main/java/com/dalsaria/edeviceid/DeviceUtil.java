package com.dalsaria.edeviceid;

import android.content.Context;
import android.os.Build;

import com.dalsaria.userprovider.utils.DeviceUtils;

/**
 * Device facts that the pay SDK sends with its orders.
 */
public final class DeviceUtil {

    private DeviceUtil() {
    }

    /**
     * The MAC address of the wired port, or of Wi-Fi when there is none; the same value the login
     * SDK sends (DeviceUtils.getMacString).
     */
    public static String getMac(Context context) {
        return DeviceUtils.getMacString(context);
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getRomModel() {
        return Build.MODEL;
    }

    /**
     * This library's id of the device (see DeviceIdProvider).
     */
    public static String getDeviceEid(Context context) {
        return DeviceIdProvider.getDeviceId(context);
    }
}
