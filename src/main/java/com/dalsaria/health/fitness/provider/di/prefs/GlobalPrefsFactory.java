/*
 * Dagger factory exposing PrefsModule.providePrefs() as a Factory<PrefsWrapper>. Each get()
 * constructs a new wrapper over the global prefs file named in PrefsModule.
 */
package com.dalsaria.health.fitness.provider.di.prefs;

import com.dalsaria.health.fitness.provider.dal.prefs.PrefsWrapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GlobalPrefsFactory implements Factory<PrefsWrapper> {
    private final PrefsModule module;

    public GlobalPrefsFactory(PrefsModule module) {
        this.module = module;
    }

    @Override
    public PrefsWrapper get() {
        // A null from providePrefs() surfaces as a NullPointerException with this message.
        return Preconditions.checkNotNull(module.providePrefs(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<PrefsWrapper> create(PrefsModule module) {
        return new GlobalPrefsFactory(module);
    }
}
