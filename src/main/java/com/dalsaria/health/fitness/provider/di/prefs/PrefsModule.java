/*
 * Builds the PrefsWrapper for the single global preferences file and picks its storage mode by
 * Android version.
 */
package com.dalsaria.health.fitness.provider.di.prefs;

import android.content.Context;
import android.os.Build;

import com.dalsaria.health.fitness.provider.dal.prefs.PrefsWrapper;

/**
 * 偏好设置的模块.
 */
public class PrefsModule {
    public PrefsWrapper providePrefs() {
        return new PrefsWrapper(
                "dalsaria_market_global_prefs",
                PrefsModule.this.prefsMode());
    }

    /**
     * 获取当前环境对应的preference模式
     */
    private static int prefsMode() {
        // From HONEYCOMB (API 11) on, MODE_MULTI_PROCESS is used so another process's writes are
        // picked up on reload. Older systems fall back to MODE_PRIVATE.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                ? Context.MODE_MULTI_PROCESS
                : Context.MODE_PRIVATE;
    }
}
