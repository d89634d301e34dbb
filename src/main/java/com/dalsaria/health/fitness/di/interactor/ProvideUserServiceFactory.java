/*
 * Wraps InteractorModule.provideUserService as a Dagger Factory. Each get call returns a new
 * UserInteractorImpl from the module, and a null return throws NullPointerException. Callers that
 * need one shared instance must cache it themselves.
 */
package com.dalsaria.health.fitness.di.interactor;

import com.dalsaria.health.fitness.provider.api.UserService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideUserServiceFactory implements Factory<UserService> {
    private final InteractorModule module;

    public ProvideUserServiceFactory(InteractorModule interactorModule) {
        this.module = interactorModule;
    }

    @Override
    public UserService get() {
        return Preconditions.checkNotNull(this.module.provideUserService(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<UserService> create(InteractorModule interactorModule) {
        return new ProvideUserServiceFactory(interactorModule);
    }
}
