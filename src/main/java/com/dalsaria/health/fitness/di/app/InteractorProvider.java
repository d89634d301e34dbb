/*
 * Declares the two app-level objects that DaggerAppComponent implements and caches for the life of
 * one component.
 */
package com.dalsaria.health.fitness.di.app;

import com.dalsaria.health.fitness.provider.api.LocalSettingsStore;
import com.dalsaria.health.fitness.provider.business.config.prefs.GlobalConfig;

public interface InteractorProvider {

    LocalSettingsStore provideInteractor();

    GlobalConfig globalConfig();
}
