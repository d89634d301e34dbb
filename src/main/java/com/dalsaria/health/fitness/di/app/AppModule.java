/*
 * Supplies the two app-wide objects, a LocalSettingsStore backed by UserTokenInteractor and a
 * GlobalConfig, as a fresh instance on each call; DaggerAppComponent wraps both calls so that each
 * is built once per component.
 */
package com.dalsaria.health.fitness.di.app;

import com.dalsaria.health.fitness.FitnessApplication;
import com.dalsaria.health.fitness.provider.api.LocalSettingsStore;
import com.dalsaria.health.fitness.provider.business.config.prefs.GlobalConfig;
import com.dalsaria.health.fitness.provider.bll.interactor.impl.UserTokenInteractor;

public class AppModule {


    public AppModule(FitnessApplication application) {


    }

    LocalSettingsStore provideInteractor() {
        return new UserTokenInteractor();
    }

    GlobalConfig provideGlobalConfig() {
        return new GlobalConfig();
    }

}
