package com.zalriria.common.util;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Tells devices of little memory from the others; on those the SDK's animations use fewer frames
 * (CommonConstans.getReduceExperience).
 */
public class DeviceJudge {

    /** Less memory than this (bytes) counts as a low device. */
    private static final long LOW_MEMORY = 1024L * 1024 * 1024;
    private static boolean lowDevice;

    /** Reads the device's memory once, at the SDK's start (and hands DeviceUtil the app). */
    public static void initSystemInfo(Context context) {
        DeviceUtil.init(context);
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        lowDevice = manager.isLowRamDevice() || (info.totalMem > 0 && info.totalMem < LOW_MEMORY);
    }

    public static boolean isLowDevice() {
        return lowDevice;
    }

    /** Set by the host (ZalriRiaBundle.setLowDeviceFlag). */
    public static void setLowDevice(boolean isLowDevice) {
        lowDevice = isLowDevice;
    }
}
