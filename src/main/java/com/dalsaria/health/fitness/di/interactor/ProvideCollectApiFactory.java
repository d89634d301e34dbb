/*
 * Wraps InteractorModule.provideCollectApi as a Dagger Factory. Every get returns a new
 * CollectCourseInteractorImpl from the module, and a null return throws NullPointerException.
 * Instances are not cached here.
 */
package com.dalsaria.health.fitness.di.interactor;

import com.dalsaria.health.fitness.provider.api.CollectApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideCollectApiFactory implements Factory<CollectApi> {
    private final InteractorModule module;

    public ProvideCollectApiFactory(InteractorModule interactorModule) {
        this.module = interactorModule;
    }

    @Override
    public CollectApi get() {
        return Preconditions.checkNotNull(this.module.provideCollectApi(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<CollectApi> create(InteractorModule interactorModule) {
        return new ProvideCollectApiFactory(interactorModule);
    }
}
