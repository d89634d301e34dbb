/*
 * Dagger factory for the per-user PrefsWrapper that delegates each get() to
 * UserPrefsModule.provideUserPrefs(). That method reads the stored user token, so the file
 * returned follows whatever token is stored at call time.
 */
package com.dalsaria.health.fitness.provider.di.prefs;

import com.dalsaria.health.fitness.provider.dal.prefs.PrefsWrapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserPrefsFactory implements Factory<PrefsWrapper> {

    private final UserPrefsModule module;

    public UserPrefsFactory(UserPrefsModule module) {
        this.module = module;
    }

    @Override
    public PrefsWrapper get() {
        // A null provision fails here with a NullPointerException rather than reaching callers.
        return Preconditions.checkNotNull(module.provideUserPrefs(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<PrefsWrapper> create(UserPrefsModule module) {
        return new UserPrefsFactory(module);
    }
}
