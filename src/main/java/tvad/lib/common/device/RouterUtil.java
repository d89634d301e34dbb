/*
 * Reads the BSSID of the current Wi-Fi connection through the ad manager's application context. A
 * missing service, connection info or BSSID, or any exception, gives "" instead.
 */
package tvad.lib.common.device;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.dalsaria.euthenia.manager.DalsariaAdManager;

/**
 * The MAC address (BSSID) of the Wi-Fi router the device is on, or "".
 */
public final class RouterUtil {

    private RouterUtil() {
    }

    public static String getRouterMac() {
        try {
            Context context = DalsariaAdManager.getInstance().getApplicationContext();
            WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = manager == null ? null : manager.getConnectionInfo();
            // getBSSID is null when no network is associated.
            String bssid = info == null ? null : info.getBSSID();
            return bssid == null ? "" : bssid;
        } catch (Throwable e) {
            return "";
        }
    }
}
