/*
 * Builds the file locator for the current user by hashing the stored user token with MD5.
 */
package com.dalsaria.health.fitness.provider.application.inject.db;

import com.dalsaria.health.fitness.provider.app.AppConfig;
import com.dalsaria.health.fitness.provider.dal.file.FileLocator;
import com.dalsaria.health.fitness.provider.dal.file.FileLocatorImpl;
import com.dalsaria.health.fitness.provider.dal.util.Md5Util;

public class UserDbModule {

    FileLocator provideUserFileLocator() {
        // the store of each user lives under the hash of the current user token
        String userToken = AppConfig.getInstance().prefsComponent.getPrefs().getString("PREFS_GLOBAL_USER_TOKEN", "not_login_token");
        // AppConfig.identity receives the raw token, not its hash.
        AppConfig.getInstance().identity(userToken);
        // When no token is stored, the default string is hashed instead, so every logged-out
        // session maps to the same store.
        String md5Token = Md5Util.md5String(userToken);
        return new FileLocatorImpl(md5Token);
    }

}
