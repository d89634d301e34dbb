package com.dalsaria.media.utils;

import android.os.Build;

/**
 * Device checks for the player.
 */
public class DeviceUtil {
    /**
     * True on devices made by Samsung, whose SurfaceView must follow its parent's visibility.
     */
    public static boolean isSamsung() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
