/*
 * Wraps InteractorModule.provideThemeDetailService as a Dagger Factory. Each get call returns a
 * new ThemeDetailInteractorImpl2, not the class behind AiThemeService, and a null return throws
 * NullPointerException. Instances are not cached here.
 */
package com.dalsaria.health.fitness.di.interactor;

import com.dalsaria.health.fitness.provider.api.ThemeDetailService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideThemeDetailServiceFactory implements Factory<ThemeDetailService> {
    private final InteractorModule module;

    public ProvideThemeDetailServiceFactory(InteractorModule interactorModule) {
        this.module = interactorModule;
    }

    @Override
    public ThemeDetailService get() {
        return Preconditions.checkNotNull(this.module.provideThemeDetailService(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ThemeDetailService> create(InteractorModule interactorModule) {
        return new ProvideThemeDetailServiceFactory(interactorModule);
    }
}
