/*
 * Wraps InteractorModule.provideApiMarker as a Dagger Factory. Every get builds a new
 * ApiInteractorImpl through the module and throws NullPointerException if the module returns null.
 * Instances are not cached here.
 */
package com.dalsaria.health.fitness.di.interactor;

import com.dalsaria.health.fitness.provider.api.ApiMarker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideApiMarkerFactory implements Factory<ApiMarker> {
    private final InteractorModule module;

    public ProvideApiMarkerFactory(InteractorModule interactorModule) {
        this.module = interactorModule;
    }

    @Override
    public ApiMarker get() {
        return Preconditions.checkNotNull(this.module.provideApiMarker(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ApiMarker> create(InteractorModule interactorModule) {
        return new ProvideApiMarkerFactory(interactorModule);
    }
}
