/*
 * Produces identifiers that persist between calls and between storage locations: a package list, a
 * hashed hardware-based id and random UUID ids. The app list and both device ids are cached in
 * static fields, looked up in SharedPreferences and in a file under a hidden directory on external
 * storage, and built anew only when every source is empty. Each is then written back to both
 * stores, so either store can restore the other. The MAC readers and the file and hash helpers
 * feed these getters, and locks make concurrent first calls compute once.
 */
package com.dalsaria.health.fitness.statistics.out.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;

import com.dalsaria.health.fitness.provider.dal.util.StringUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class DeviceIdentifier {

    /**
     * Cached after the first non-empty result and guarded by deviceIdLock, the same lock
     * getDeviceId uses, so app-list and device-id work never run at the same time.
     */
    private static String appList;
    private static final Object deviceIdLock = new Object();
    private static String deviceId;
    /**
     * A lock of its own, so getDeviceId2 never waits on the app-list or device-id work.
     */
    private static final Object deviceId2Lock = new Object();
    private static String deviceId2;

    public static String getAppList(final Context context) {

        synchronized (deviceIdLock) {
            // Rebuilds only when the cache is null or blank; the file is read first and
            // SharedPreferences only if it is empty, the reverse of the order getDeviceId uses.
            if (appList == null || appList.trim().length() == 0) {
                String appListFilePath = Environment.getExternalStorageDirectory().getPath() + "/.db/app";
                final SharedPreferences sharePre = context.getSharedPreferences("com.dalsaria.common.device.app", Context.MODE_PRIVATE);

                appList = readFile(appListFilePath);
                if (appList == null || appList.trim().length() == 0) {
                    appList = sharePre.getString("com.dalsaria.device.applist", "");
                }


                // The current package is appended with a ";" separator unless contains already
                // finds it; contains is a substring test, so with the list "com.a.appx" and the
                // package "com.a.app" nothing is appended.
                String pkgName = context.getPackageName();
                if (appList.trim().length() == 0) {
                    appList = pkgName;
                } else if (!appList.contains(pkgName)) {
                    appList = appList + ";" + pkgName;
                }


                // Written to both stores on every rebuild, so a cleared preference or a deleted
                // file is restored from the other copy.
                sharePre.edit().putString("com.dalsaria.device.applist", appList).apply();
                writeFile(appList, appListFilePath);
            }
            return appList;
        }
    }

    /**
     * 设备 id：由 eth0 或 wlan0 的 mac 地址（取不到时用随机 UUID）加品牌、型号做 md5，
     * 缓存在 SharedPreferences 和外部存储文件中
     *
     * @param context
     * @return
     */
    public static String getDeviceId(final Context context) {
        synchronized (deviceIdLock) {
            if (deviceId == null || deviceId.trim().length() == 0) {
                String deviceIdFilePath = Environment.getExternalStorageDirectory().getPath() + "/.db/secret";
                SharedPreferences sharePre = context.getSharedPreferences("com.dalsaria.common.device.identify", Context.MODE_PRIVATE);

                // Preferences first, then the external file, then a freshly built value; readFile
                // can return null or "", and both count as empty.
                deviceId = sharePre.getString("com.dalsaria.device.id", "");

                if (deviceId == null || deviceId.trim().length() == 0) {
                    deviceId = readFile(deviceIdFilePath);
                }

                if (deviceId == null || deviceId.trim().length() == 0) {

                    // Prefers the eth0 address and falls back to wlan0; an empty or
                    // all-placeholder address is replaced by a random UUID, so such a device gets
                    // a new id whenever both stores are empty.
                    String macAddress = getEthernetMac(context);
                    if (macAddress == null || macAddress.length() == 0) {
                        macAddress = getWifiMac(context);
                    }

                    if (macAddress == null || macAddress.length() == 0 || "02:00:00:00:00:00".equals(macAddress) || "00:00:00:00:00:00".equals(macAddress)) {
                        macAddress = UUID.randomUUID().toString();
                    }
                    // The address concatenated with brand and model is hashed to 32 lowercase hex
                    // characters.
                    deviceId = md5(macAddress + Build.BRAND + Build.MODEL);
                }
                // Runs even when the value came from a store, so a value found in only one store
                // is copied to the other.
                sharePre.edit().putString("com.dalsaria.device.id", deviceId).apply();
                writeFile(deviceId, deviceIdFilePath);
            }
            return deviceId;
        }
    }

    /**
     * 设备 id2：随机 UUID，缓存在 SharedPreferences 和外部存储文件中
     *
     * @param context
     * @return
     */
    public static String getDeviceId2(final Context context) {
        synchronized (deviceId2Lock) {
            // Same lookup order as getDeviceId, but a new value is a random UUID with no hardware
            // input, so it lasts only while one of the two stores keeps it.
            if (deviceId2 == null || deviceId2.trim().length() == 0) {
                String deviceIdFilePath2 = Environment.getExternalStorageDirectory().getPath() + "/.db/secret2";
                final SharedPreferences sharePre2 = context.getSharedPreferences("com.dalsaria.common.device.identify", Context.MODE_PRIVATE);

                deviceId2 = sharePre2.getString("com.dalsaria.device.id2", "");
                if (deviceId2 == null || deviceId2.trim().length() == 0) {
                    deviceId2 = readFile(deviceIdFilePath2);
                }

                if (deviceId2 == null || deviceId2.trim().length() == 0) {
                    deviceId2 = UUID.randomUUID().toString();
                }

                sharePre2.edit().putString("com.dalsaria.device.id2", deviceId2).apply();
                writeFile(deviceId2, deviceIdFilePath2);
            }

            return deviceId2;
        }
    }

    public static String getEthernetMac(Context context) {
        String macSerial = "";
        try {
            // If getNetworkInterfaces returns null, Collections.list throws, and the Throwable
            // catch turns that into an empty result.
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("eth0")) {
                    continue;
                }

                // An eth0 without a hardware address returns "" at once instead of scanning
                // further.
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder mac = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two uppercase hex digits and a colon, e.g. bytes 0x0A and
                    // 0xFF give "0A:FF:", and the trailing colon is then removed.
                    mac.append(String.format("%02X:", b));
                }
                //消除最后一个冒号
                if (mac.length() > 0) {
                    mac.deleteCharAt(mac.length() - 1);
                }
                macSerial = mac.toString();

            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return macSerial;
    }

    /**
     * A random UUID kept only in SharedPreferences, with no memory cache, lock or file copy; it is
     * created on the first call and reused afterwards.
     */
    public static String getUuid(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.dalsaria.common.device.identify", Context.MODE_PRIVATE);
        String uuid = sharedPreferences.getString("com.dalsaria.device.uuid", "");
        if (uuid == null || uuid.trim().length() == 0) {
            uuid = UUID.randomUUID().toString();
            sharedPreferences.edit().putString("com.dalsaria.device.uuid", uuid).apply();
        }
        return uuid;
    }

    public static String getWifiMac(Context context) {
        String macSerial = "";
        try {
            // Three paths by API level: below 23, WifiManager's connection info; at 23, the first
            // line of wlan0's sysfs address file; from 24, the wlan0 interface read the same way
            // getEthernetMac reads eth0. Any exception yields whatever macSerial held at that
            // point, normally "".
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                macSerial = wifiInfo.getMacAddress();
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                BufferedReader reader = new BufferedReader(new FileReader(new File("/sys/class/net/wlan0/address")));
                try {
                    macSerial = reader.readLine();
                } finally {
                    reader.close();
                }
            } else {
                // Checked here because Collections.list would throw on a null enumeration.
                if (NetworkInterface.getNetworkInterfaces() == null) {
                    return "";
                }
                List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
                for (NetworkInterface nif : all) {
                    if (!nif.getName().equalsIgnoreCase("wlan0")) {
                        continue;
                    }

                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        return "";
                    }

                    StringBuilder mac = new StringBuilder();
                    for (byte b : macBytes) {
                        mac.append(String.format("%02X:", b));
                    }
                    //消除最后一个冒号
                    if (mac.length() > 0) {
                        mac.deleteCharAt(mac.length() - 1);
                    }
                    macSerial = mac.toString();

                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return macSerial;
    }

    /**
     * 判断存储是否可用
     */
    public static boolean isStorageMounted() {
        // A read-only mount reports a different state, so both file helpers treat it as
        // unavailable.
        return Environment.MEDIA_MOUNTED.equalsIgnoreCase(Environment.getExternalStorageState());
    }

    /**
     * 读文件
     *
     * @param filePath 文件路径
     * @return 文件内容
     */
    private static String readFile(String filePath) {
        // Returns only the first line: an empty file gives null from readLine, while an unmounted
        // card or any read error gives "", so callers test for both.
        if (!isStorageMounted()) {
            return "";
        }
        try {
            File file = new File(filePath);
            InputStreamReader isr = new InputStreamReader(new FileInputStream(file));
            BufferedReader br = new BufferedReader(isr);
            try {
                String line = br.readLine();
                return line;
            } finally {
                br.close();
            }
        } catch (Throwable exception) {
            exception.printStackTrace();
        }
        return "";
    }

    /**
     * md5 加密 结果32位
     *
     * @param src
     * @return
     */
    private static String md5(String src) {
        // The input uses the platform default charset; each digest byte is masked to 0..255 and
        // left-padded to two hex digits, e.g. 0x05 becomes "05", giving 32 lowercase characters.
        if (StringUtils.isEmpty(src)) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(src.getBytes());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                String h = Integer.toHexString(b & 0xff);
                if (h.length() == 1) {
                    h = "0" + h;
                }
                hex.append(h);
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 写文件
     *
     * @param data     文件内容
     * @param filePath 文件路径
     */
    private static void writeFile(String data, String filePath) {

        if (!isStorageMounted()) {
            return;
        }

        try {
            File file = new File(filePath);
            File parent = new File(file.getParent());
            if (parent.exists() && parent.isFile()) {
                if (!file.exists() || !file.isFile()) {
                    file.createNewFile();
                }
            } else {
                parent.mkdirs();
                file.createNewFile();
            }

            // Opened with append set to false, so each write replaces the whole file; failures are
            // printed and swallowed, leaving the SharedPreferences copy as the only store.
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(filePath, false));
            try {
                bos.write(data.getBytes());
            } finally {
                bos.close();
            }
        } catch (Throwable exception) {
            exception.printStackTrace();
        }
    }
}
