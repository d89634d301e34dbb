package com.dalsaria.health.fitness.utils;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * @说明:设备相关的信息
 */

public final class DeviceUtils2 {

    /**
     * Returns "" when no network is active and connected, and for any other network type, such as
     * Bluetooth or VPN.
     */
    public static String getLocalIp(Context context) {

        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connMgr.getActiveNetworkInfo();

        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                try {
                    for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                            en.hasMoreElements(); ) {
                        NetworkInterface intf = en.nextElement();
                        for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
                                .hasMoreElements(); ) {
                            InetAddress inetAddress = enumIpAddr.nextElement();
                            // Takes the first non-loopback IPv4 address in the order the system
                            // lists interfaces and stops searching, so with several interfaces the
                            // first one listed wins.
                            if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                                if (inetAddress.getHostAddress() != null) {
                                    return inetAddress.getHostAddress();
                                }
                                return "";
                            }
                        }
                    }
                } catch (SocketException ex) {
                    ex.printStackTrace();
                }
            } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context
                        .WIFI_SERVICE);
                // WifiManager packs the address as an int with the first octet in the low byte;
                // formatIpAddress unpacks it.
                return formatIpAddress(wifiManager.getConnectionInfo().getIpAddress());
            } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                return getLocalIpv4Address();
            }
        }
        return "";
    }

    private static String getLocalIpv4Address() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
                        .hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {

        }
        return "0.0.0.0";
    }


    private static String formatIpAddress(int ipAddress) {
        return (ipAddress & 0xFF) + "." +
                ((ipAddress >> 8) & 0xFF) + "." +
                ((ipAddress >> 16) & 0xFF) + "." +
                (ipAddress >> 24 & 0xFF);
    }

    @SuppressLint("HardwareIds")
    public static String getBluetoothMac() {
        try {
            String bluetoothMac = "";
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter != null) {
                bluetoothMac = bluetoothAdapter.getAddress();
                if (!TextUtils.isEmpty(bluetoothMac)) {
                    return bluetoothMac;
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return "未知";
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    @SuppressLint("MissingPermission")
    public static String getSerialNumber() {
        // Build.getSerial() needs the phone-state permission (from API 29 a privileged one) and
        // throws SecurityException without it; the sixteen-zero default is returned then.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                return Build.getSerial();
            } catch (SecurityException e) {
                return "0000000000000000";
            }
        } else {
            String serial = null;
            String line = null;

            BufferedReader reader = null;
            InputStreamReader streamReader = null;

            try {

                // Reads the kernel's CPU info and takes the first line containing Serial. The text
                // after its first colon is trimmed and upper-cased, so "Serial : 00ab12cd" gives
                // "00AB12CD". If no line matches, serial stays null and the default is returned.
                Process process = Runtime.getRuntime().exec("cat /proc/cpuinfo");
                streamReader = new InputStreamReader(process.getInputStream());
                reader = new BufferedReader(streamReader);

                while ((line = reader.readLine()) != null) {
                    if (line.contains("Serial")) {
                        serial = line.substring(line.indexOf(":") + 1).trim();
                        break;
                    }
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                // on a read failure the sixteen-zero default is used
                serial = null;
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (streamReader != null) {
                    try {
                        streamReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null != serial ? serial.toUpperCase() : "0000000000000000";
        }
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
