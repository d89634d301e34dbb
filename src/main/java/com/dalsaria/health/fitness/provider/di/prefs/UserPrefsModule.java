package com.dalsaria.health.fitness.provider.di.prefs;

import android.content.Context;
import android.os.Build;

import com.dalsaria.health.fitness.provider.app.AppConfig;
import com.dalsaria.health.fitness.provider.dal.prefs.PrefsWrapper;

/**
 * 偏好设置的模块.
 */
public class UserPrefsModule {

    public PrefsWrapper provideUserPrefs() {
        // With no stored user token, every logged-out session shares the file suffixed
        // "not_login_token".
        String userToken = AppConfig.getInstance().prefsComponent.getPrefs().getString("PREFS_GLOBAL_USER_TOKEN", "not_login_token");
        // AppConfig.identity is called with the same token on every provide, before the per-user file
        // is opened.
        AppConfig.getInstance().identity(userToken);
        return new PrefsWrapper(
                "dalsaria_market_user_prefs_" + userToken,
                UserPrefsModule.this.prefsMode());
    }

    /**
     * 获取当前环境对应的preference模式
     */
    private static int prefsMode() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                ? Context.MODE_MULTI_PROCESS
                : Context.MODE_PRIVATE;
    }

}
