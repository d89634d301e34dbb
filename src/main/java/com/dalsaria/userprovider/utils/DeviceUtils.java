/*
 * Produces a per-device id and MAC address strings. getDeviceId resolves the id once per process
 * under a lock. It tries, in order, shared preferences, the first line of a file on external
 * storage, and finally an MD5 hex of a MAC address (or a random UUID) plus brand and model.
 * Whatever it finds is written back to both stores. getMacString caches the eth0 MAC and falls
 * back to the wlan0 MAC. Each MAC reader logs failures and returns an empty string instead of
 * throwing.
 */
package com.dalsaria.userprovider.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * 设备相关工具类用来提供设备信息
 */
public class DeviceUtils {
    private static final String TAG = DeviceUtils.class.getSimpleName();

    /**
     * Cache for getMacString; it is public and unsynchronized, and an empty value is looked up
     * again on the next call.
     */
    public static String sMacString;

    /**
     * Guards sDeviceId so that concurrent first calls compute and store a single id.
     */
    private static final Object mLock = new Object();

    private static String sDeviceId;

    /**
     * 获取deviceId,本方法返回的结果是MD5后的deviceid
     *
     * @return
     */
    public static String getDeviceId(Context context) {
        synchronized (mLock) {
            // A null or blank cache means the id is not resolved yet; once it is non-blank it is
            // returned with no I/O.
            if (sDeviceId == null || sDeviceId.trim().length() == 0) {
                // The same path is read as a fallback and written after resolution, so the id
                // survives cleared preferences while the external file remains.
                String devicePath = Environment.getExternalStorageDirectory().getPath() + "/.db/secret";
                SharedPreferences sharedPreferences = context.getSharedPreferences("com.dalsaria.common.device.identify", Context.MODE_PRIVATE);
                sDeviceId = sharedPreferences.getString("com.dalsaria.device.id", "");
                if (sDeviceId == null || sDeviceId.trim().length() == 0) {
                    // An empty file makes this return null, which the next check treats as blank.
                    sDeviceId = getStringFromLocal(devicePath);
                }
                if (sDeviceId == null || sDeviceId.trim().length() == 0) {
                    String macStr = getMac(context);
                    if (macStr == null || macStr.length() == 0) {
                        macStr = getWifiMac(context);
                    }
                    // No address, or either fixed address, counts as unusable and is replaced by a
                    // random UUID; the id is then random, but it is persisted.
                    if (macStr == null || macStr.length() == 0 || "02:00:00:00:00:00".equals(macStr) || "00:00:00:00:00:00".equals(macStr)) {
                        macStr = UUID.randomUUID().toString();
                    }
                    // Example: "AA:BB:CC:DD:EE:FF" with brand "X" and model "Y" hashes
                    // "AA:BB:CC:DD:EE:FFXY" to a 32-character lowercase hex id.
                    macStr = macStr + Build.BRAND + Build.MODEL;
                    sDeviceId = md5(macStr);
                }
                // Written back on every resolution, even when the id came from preferences, so
                // both stores end up holding the same id.
                sharedPreferences.edit().putString("com.dalsaria.device.id", sDeviceId).apply();
                saveStringToLocal(sDeviceId, devicePath);
            }
            return sDeviceId;
        }
    }

    /**
     * 获取有线网卡eth0的mac地址
     */
    public static String getMac(Context context) {
        String macStr = "";
        try {
            // Any exception here, including from a null enumeration, is caught below and leaves
            // macStr empty.
            List all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (Iterator iterator = all.iterator(); iterator.hasNext();) {
                NetworkInterface nif = (NetworkInterface) iterator.next();
                if ("eth0".equalsIgnoreCase(nif.getName())) {
                    byte[] macBytes = nif.getHardwareAddress();
                    // An eth0 without a hardware address returns empty at once, and no other
                    // interface is checked.
                    if (macBytes == null)
                        return "";

                    StringBuilder builder = new StringBuilder();
                    int length = macBytes.length;
                    for (int i = 0; i < length; i++) {
                        // Each byte becomes two uppercase hex digits and a colon; bytes 0x0A and
                        // 0xFF give "0A:FF:" before the trailing colon is removed.
                        builder.append(String.format("%02X:", new Object[] { Byte.valueOf(macBytes[i]) }));
                    }

                    if (builder.length() > 0) {
                        builder.deleteCharAt(builder.length() - 1);
                    }
                    macStr = builder.toString();
                }
            }
        } catch (Throwable t) {
            LogUtil.e(TAG, t.toString());
        }
        return macStr;
    }

    /**
     * 获取mac地址
     *
     * @return mac地址
     */
    public static String getMacString(Context context) {
        // Only a non-empty result is cached, so an empty lookup repeats the interface scan next
        // time.
        if(sMacString==null||sMacString.length() == 0){
            String macStr = getMac(context);
            if (macStr == null || macStr.length() == 0) {
                macStr = getWifiMac(context);
            }
            sMacString = macStr;
        }
        return sMacString;
    }

    /**
     * 读取本地文件的第一行
     *
     * @param path
     *            文件路径
     * @return 第一行内容，读取失败返回空字符串
     */
    private static String getStringFromLocal(String path) {
        // Without mounted external storage, no file is read and the result is empty.
        if (isSDCardExist()) {
            try {
                BufferedReader reader = null;
                // Only the first line is returned, and the reader is closed even if readLine
                // throws. Any failure, including a missing file, gives an empty string.
                InputStreamReader isfile = new InputStreamReader(new FileInputStream(new File(path)));
                reader = new BufferedReader(isfile);
                String line;
                try {
                    line = reader.readLine();
                } finally {
                    reader.close();
                }
                return line;
            } catch (Throwable t) {
                LogUtil.e(TAG, t.toString());
                return "";
            }
        }
        return "";
    }

    /**
     * 获取Wifi的mac地址
     *
     * @param context
     * @return
     */
    public static String getWifiMac(Context context) {
        String wifiMac = "";
        try {
            // Below API 23 the MAC comes from WifiManager, on API 23 from the sysfs address file,
            // and on API 24 and up from the interface named wlan0.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                wifiMac = wm.getConnectionInfo().getMacAddress();
            } else {
                if (Build.VERSION.SDK_INT<Build.VERSION_CODES.N){
                    // Gives the file's first line, or null if the file is empty.
                    BufferedReader wlanReader = new BufferedReader(new FileReader(new File("/sys/class/net/wlan0/address")));
                    try {
                        wifiMac = wlanReader.readLine();
                    } finally {
                        wlanReader.close();
                    }
                }else{
                    // A null enumeration means there are no interfaces to scan, and an empty
                    // string is returned.
                    if (NetworkInterface.getNetworkInterfaces() == null) {
                        return "";
                    }
                    List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
                    String macStr = "";
                    for (NetworkInterface nif : all) {
                        if (nif.getName().equalsIgnoreCase("wlan0")) {
                            byte[] macBytes = nif.getHardwareAddress();
                            if (macBytes == null)
                                return "";
                            StringBuilder builder = new StringBuilder();
                            for (byte b : macBytes) {
                                builder.append(String.format("%02X:", new Object[] { Byte.valueOf(b) }));
                            }
                            if (builder.length() > 0) {
                                builder.deleteCharAt(builder.length() - 1);
                            }
                            macStr = builder.toString();
                        }
                    }
                    wifiMac = macStr;
                }
            }
        } catch (Throwable t) {
            LogUtil.e(TAG, t.toString());
        }
        return wifiMac;
    }

    /**
     * 判断sdcard是否存在
     *
     * @return
     */
    private static boolean isSDCardExist() {
        String status = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equalsIgnoreCase(status)) {
            return true;
        }
        return false;
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the string's default-charset bytes; it returns
     * empty for input StringUtil.isBlank rejects or if MD5 is unavailable.
     */
    private static String md5(String string) {
        if (StringUtil.isBlank(string)) {
            return "";
        }

        try {
            //生成实现指定摘要算法的 MessageDigest 对象。
            java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
            //使用指定的字节数组更新摘要。
            md.update(string.getBytes());
            //通过执行诸如填充之类的最终操作完成哈希计算。
            byte[] strTemp = md.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : strTemp) {
                // Masking makes negative bytes positive, so -1 becomes 255 and prints as "ff".
                int i = b & 0xff;
                String str = Integer.toHexString(i);
                // Pads single digits so each byte takes two characters: 0x05 gives "05", not "5".
                if (str.length() == 1) {
                    str = "0" + str;
                }
                sb.append(str);
            }
            return ((sb.toString()));
        } catch (NoSuchAlgorithmException e) {
            LogUtil.e(TAG, e.toString());
        }
        return "";
    }

    /**
     * 存储字符串到本地路径
     *
     * @param devicePath
     */
    private static void saveStringToLocal(String deviceId, String devicePath) {
        // Nothing is written without mounted external storage, and the id then lives only in
        // preferences.
        if (isSDCardExist()) {
            try {
                File fileDevice = new File(devicePath);
                // The first branch runs unless the parent path is an existing regular file. Both
                // mkdirs and createNewFile leave existing entries untouched.
                File parentDevice = new File(fileDevice.getParent());

                // 父目录存在而且不是文件夹
                if (!(parentDevice.exists() && parentDevice.isFile())) {
                    // 创建父目录
                    parentDevice.mkdirs();
                    // 创建子文件
                    fileDevice.createNewFile();
                } else {
                    // 文件不存在或者不是文件
                    if (!(fileDevice.exists() && fileDevice.isFile())) {
                        // 创建子文件
                        fileDevice.createNewFile();
                    }
                }
                // Opened with append set to false, so the file is truncated and holds just the id
                // with no newline, which getStringFromLocal reads back as its first line.
                BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(devicePath, false));
                try {
                    out.write(deviceId.getBytes());
                } finally {
                    out.close();
                }
            } catch (Throwable t) {
                // Write failures, such as missing permission or storage, are logged and ignored,
                // and the caller is not told.
                LogUtil.e(TAG, t.toString());
            }
        }
    }

}
