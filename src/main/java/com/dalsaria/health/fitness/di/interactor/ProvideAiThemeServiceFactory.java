/*
 * Wraps InteractorModule.provideAiThemeService as a Dagger Factory. Each get call asks the module
 * again, which yields a new ThemeDetailInteractorImpl. A null result throws NullPointerException
 * with the given message. create is the static entry point.
 */
package com.dalsaria.health.fitness.di.interactor;

import com.dalsaria.health.fitness.provider.api.AiThemeService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideAiThemeServiceFactory implements Factory<AiThemeService> {
    private final InteractorModule module;

    public ProvideAiThemeServiceFactory(InteractorModule interactorModule) {
        this.module = interactorModule;
    }

    @Override
    public AiThemeService get() {
        return Preconditions.checkNotNull(this.module.provideAiThemeService(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AiThemeService> create(InteractorModule interactorModule) {
        return new ProvideAiThemeServiceFactory(interactorModule);
    }
}
