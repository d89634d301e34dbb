/*
 * Collects device and app identifiers for callers, mostly by caching values read once from
 * AppConfig, Build or DeviceUtils in a singleton. Channel and version are copied from AppConfig on
 * the first non-null read, so a later AppConfig.setChannel or setVersion is not seen here. Package
 * version data is read afresh from the PackageManager on every call.
 */
package com.dalsaria.health.fitness.provider.app.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.dalsaria.health.fitness.provider.app.AppConfig;

public class DeviceInfo2 {
    private String deviceIdHash;
    private String platformId;
    //渠道号
    private String channel;
    //版本号
    private String version;
    /**
     * -1 marks "not yet read". If DeviceUtils itself returns -1, the lookup repeats on every call.
     */
    private int deviceType = -1;

    private static class InstanceHolder {
        private static DeviceInfo2 instance = new DeviceInfo2();
    }

    public static DeviceInfo2 getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * @return 渠道号
     */
    public String getChannel() {
        // While AppConfig's channel is unset this stays null, and each call asks AppConfig again.
        if (channel == null) {
            channel = AppConfig.getInstance().getChannel();
        }
        return channel;
    }

    /**
     * @return 设备id
     */
    public String getDeviceIdHash() {
        if (this.deviceIdHash == null) {
            // Needs AppConfig's Application to be attached before the first call.
            this.deviceIdHash = com.dalsaria.edeviceid.DeviceIdHashProvider.getDeviceIdHash(AppConfig.getInstance().getApplication());
        }
        return deviceIdHash;
    }

    /**
     * @return 获取操作系统版本
     */
    public String getOsVersion() {
        // Read on every call, not cached.
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * @return 获取版本号
     */
    public String getVersion() {
        if (version == null) {
            version = AppConfig.getInstance().getVersion();
        }
        return version;
    }

    /**
     * @return 设备类型
     */
    public int getDeviceType() {
        if (-1 == deviceType) {
            deviceType = DeviceUtils.getDeviceType();
        }
        return deviceType;
    }

    public String getPlatformId() {
        if(platformId  == null){
            platformId = DeviceUtils.getPlatformId();
        }
        return platformId ;
    }



    /**
     * @return 设备id (AppConfig's)
     */
    public String getDeviceId() {
        // Not cached here; AppConfig caches it.
        return AppConfig.getInstance().getDeviceId();
    }

    /**
     * @return the application's package name
     */
    public String getPackageName() {
        return AppConfig.getInstance().getApplication().getPackageName();
    }

    /**
     * @return the application's version code, or 0 when the package can't be read
     */
    public int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    /**
     * @return the application's version name, or "" when the package can't be read
     */
    public String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * @return the Android API level
     */
    public int getSdkInfo() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Looks up this app's own package with no flags. A missing package yields null, which the
     * version getters turn into 0 or "".
     */
    private PackageInfo packageInfo() {
        Context context = AppConfig.getInstance().getApplication();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
