/*
 * Wraps InteractorModule.provideAllListApi as a Dagger Factory. Every get returns a new
 * AIAllListInteractorImpl from the module, and a null return throws NullPointerException.
 * Instances are not cached here.
 */
package com.dalsaria.health.fitness.di.interactor;

import com.dalsaria.health.fitness.provider.api.AllListApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideAllListApiFactory implements Factory<AllListApi> {
    private final InteractorModule module;

    public ProvideAllListApiFactory(InteractorModule interactorModule) {
        this.module = interactorModule;
    }

    @Override
    public AllListApi get() {
        return Preconditions.checkNotNull(this.module.provideAllListApi(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AllListApi> create(InteractorModule interactorModule) {
        return new ProvideAllListApiFactory(interactorModule);
    }
}
