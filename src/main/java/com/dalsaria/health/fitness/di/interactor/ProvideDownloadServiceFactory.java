/*
 * Wraps InteractorModule.provideDownloadService as a Dagger Factory. Each get call returns a new
 * DownloadInteractorImpl from the module, and a null return throws NullPointerException. Callers
 * that need one shared instance must cache it themselves.
 */
package com.dalsaria.health.fitness.di.interactor;

import com.dalsaria.health.fitness.provider.api.DownloadService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideDownloadServiceFactory implements Factory<DownloadService> {
    private final InteractorModule module;

    public ProvideDownloadServiceFactory(InteractorModule interactorModule) {
        this.module = interactorModule;
    }

    @Override
    public DownloadService get() {
        return Preconditions.checkNotNull(this.module.provideDownloadService(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<DownloadService> create(InteractorModule interactorModule) {
        return new ProvideDownloadServiceFactory(interactorModule);
    }
}
