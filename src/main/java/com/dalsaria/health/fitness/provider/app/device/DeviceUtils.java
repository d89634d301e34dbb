package com.dalsaria.health.fitness.provider.app.device;

import android.content.res.Configuration;
import android.os.Build;

import com.dalsaria.health.fitness.provider.app.AppConfig;

/**
 * Facts about the device that DeviceInfo2 caches.
 */
final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * The UI mode type of the application's configuration (Configuration.UI_MODE_TYPE_*, e.g.
     * UI_MODE_TYPE_TELEVISION on a TV).
     */
    static int getDeviceType() {
        Configuration configuration = AppConfig.getInstance().getApplication().getResources().getConfiguration();
        return configuration.uiMode & Configuration.UI_MODE_TYPE_MASK;
    }

    /**
     * The hardware platform (board) the system runs on.
     */
    static String getPlatformId() {
        return Build.HARDWARE;
    }
}
