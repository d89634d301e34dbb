/*
 * Adapts AppModule.provideInteractor to a Dagger Factory. Each get call invokes the module again,
 * and a null result throws NullPointerException. Any caching is left to the DoubleCheck wrapper in
 * DaggerAppComponent.
 */
package com.dalsaria.health.fitness.di.app;

import com.dalsaria.health.fitness.provider.api.LocalSettingsStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideInteractorFactory implements Factory<LocalSettingsStore> {
    private final AppModule module;

    public ProvideInteractorFactory(AppModule appModule) {
        this.module = appModule;
    }

    @Override
    public LocalSettingsStore get() {
        return Preconditions.checkNotNull(this.module.provideInteractor(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<LocalSettingsStore> create(AppModule appModule) {
        return new ProvideInteractorFactory(appModule);
    }
}
