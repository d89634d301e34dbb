/*
 * Gathers device facts as strings: ids, the app's version, a hardware address and network state.
 * Most readers wrap their platform calls in try/catch and map a failure or a null to "" or false.
 * getDeviceId chains getAndroidId with getMac as its fallback, and both version readers share
 * packageInfo. isNetworkAvailable takes the ad manager's application context instead of a passed
 * one, so when that context cannot be had it reports false through its catch.
 */
package tvad.lib.common.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.dalsaria.euthenia.manager.DalsariaAdManager;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * What the ad server is told about the device. A value the device does not give (no permission,
 * no such interface) is "".
 */
public final class DeviceUtil {

    private DeviceUtil() {
    }

    /**
     * The Android id, or the MAC address when there is none.
     */
    public static String getDeviceId(Context context) {
        String androidId = getAndroidId(context);
        // An empty Android id falls back to the MAC; when both are missing the result is "".
        return androidId.length() > 0 ? androidId : getMac(context);
    }

    /** The app's version code. */
    public static String getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // versionCode is an int, written as a decimal string: 42 becomes "42".
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    /** The app's version name. */
    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * The MAC address of the wired interface, else of the wireless one, as aa:bb:cc:dd:ee:ff.
     */
    public static String getMac(Context context) {
        // Names are tried in order, so eth0 wins whenever both have an address; each name rescans
        // every interface.
        for (String name : new String[]{"eth0", "wlan0"}) {
            try {
                // A failure while listing, such as a null enumeration, is swallowed and the next
                // name is tried.
                for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    byte[] address = nif.getHardwareAddress();
                    // An interface with a matching name but no address is skipped.
                    if (name.equals(nif.getName()) && address != null && address.length > 0) {
                        StringBuilder builder = new StringBuilder();
                        for (byte b : address) {
                            if (builder.length() > 0) {
                                builder.append(':');
                            }
                            // For a byte, %02x prints the unsigned value in two lowercase digits:
                            // the bytes 0x0a and -1 become "0a:ff".
                            builder.append(String.format("%02x", b));
                        }
                        return builder.toString();
                    }
                }
            } catch (Throwable ignored) {
            }
        }
        return "";
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The platform restricts getDeviceId by permission and Android version; a
            // SecurityException or a missing service ends as "".
            String id = manager == null ? null : manager.getDeviceId();
            return id == null ? "" : id;
        } catch (Throwable e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings.Secure.getString gives null when the value is absent; the resulting "" makes
        // getDeviceId fall back to the MAC.
        return id == null ? "" : id;
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    /**
     * Whether the device has a connected network.
     */
    public static boolean isNetworkAvailable() {
        try {
            Context context = DalsariaAdManager.getInstance().getApplicationContext();
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            // getActiveNetworkInfo is null when there is no default network, which gives false.
            return info != null && info.isConnected();
        } catch (Throwable e) {
            return false;
        }
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flags 0 ask for the basic package info only; any error yields null, which the
            // version readers map to "".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Throwable e) {
            return null;
        }
    }
}
