/*
 * Wraps InteractorModule.providePayApi as a Dagger Factory. Every get returns a new
 * VipInteractorImpl from the module, and a null return throws NullPointerException. Instances are
 * not cached here.
 */
package com.dalsaria.health.fitness.di.interactor;

import com.dalsaria.health.fitness.provider.api.PayApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvidePayApiFactory implements Factory<PayApi> {
    private final InteractorModule module;

    public ProvidePayApiFactory(InteractorModule interactorModule) {
        this.module = interactorModule;
    }

    @Override
    public PayApi get() {
        return Preconditions.checkNotNull(this.module.providePayApi(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<PayApi> create(InteractorModule interactorModule) {
        return new ProvidePayApiFactory(interactorModule);
    }
}
