package com.dalsaria.health.fitness.di.app;

import com.dalsaria.health.fitness.provider.api.LocalSettingsStore;

/**
 * Component contract: callers get the shared LocalSettingsStore only through this.
 */
public interface InteractorProvider {

    LocalSettingsStore provideInteractor();
}
