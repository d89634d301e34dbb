/*
 * Wraps InteractorModule.provideHomeService as a Dagger Factory. Each get call returns a new
 * HomeDataInteractor from the module, and a null return throws NullPointerException. Callers that
 * need one shared instance must cache it themselves.
 */
package com.dalsaria.health.fitness.di.interactor;

import com.dalsaria.health.fitness.provider.api.HomeService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideHomeServiceFactory implements Factory<HomeService> {
    private final InteractorModule module;

    public ProvideHomeServiceFactory(InteractorModule interactorModule) {
        this.module = interactorModule;
    }

    @Override
    public HomeService get() {
        return Preconditions.checkNotNull(this.module.provideHomeService(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<HomeService> create(InteractorModule interactorModule) {
        return new ProvideHomeServiceFactory(interactorModule);
    }
}
