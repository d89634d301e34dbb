package com.zalriria.common.util;

import android.content.Context;
import android.os.Build;

import com.ut.device.UTDevice;
import com.yunos.baseservice.clouduuid.CloudUUID;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * What the SDK reports about the device and the host: ids, MAC address, package and versions. It
 * knows the host's app once the SDK was started (DeviceJudge.initSystemInfo).
 */
public class DeviceUtil {

    /** This SDK's version, sent with the logs and orders. */
    public static final String SDK_VERSION = "3.1.7";

    private static Context appContext;

    static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** The signed-in Taobao user's id, "" when nobody is signed in. */
    public static String getUid() {
        String userId = UserManager.getUserId();
        return userId == null ? "" : userId;
    }

    /** The device's id: the UT device id of this install. */
    public static String getUUID() {
        return appContext == null ? "" : UTDevice.getUtdid(appContext);
    }

    /** The set-top box id: the system's cloud id, else the device id. */
    public static String getStbID() {
        String cloudUuid = CloudUUID.getCloudUUID();
        return cloudUuid == null || cloudUuid.isEmpty() ? getUUID() : cloudUuid;
    }

    /** The MAC address of the wired, else the wireless network, "" when there is none. */
    public static String getMac() {
        for (String device : new String[]{"eth0", "wlan0"}) {
            try (BufferedReader reader = new BufferedReader(new FileReader("/sys/class/net/" + device + "/address"))) {
                String mac = reader.readLine();
                if (mac != null && !mac.trim().isEmpty()) {
                    return mac.trim();
                }
            } catch (IOException e) {
                // no such device
            }
        }
        return "";
    }

    public static String getPackageName() {
        return appContext == null ? "" : appContext.getPackageName();
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
