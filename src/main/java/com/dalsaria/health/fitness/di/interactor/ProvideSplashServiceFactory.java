/*
 * Wraps InteractorModule.provideSplashService as a Dagger Factory. Each get call returns a new
 * SplashInteractorImpl from the module, and a null return throws NullPointerException. Callers
 * that need one shared instance must cache it themselves.
 */
package com.dalsaria.health.fitness.di.interactor;

import com.dalsaria.health.fitness.provider.api.SplashService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideSplashServiceFactory implements Factory<SplashService> {
    private final InteractorModule module;

    public ProvideSplashServiceFactory(InteractorModule interactorModule) {
        this.module = interactorModule;
    }

    @Override
    public SplashService get() {
        return Preconditions.checkNotNull(this.module.provideSplashService(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<SplashService> create(InteractorModule interactorModule) {
        return new ProvideSplashServiceFactory(interactorModule);
    }
}
