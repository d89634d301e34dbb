/*
 * Builds the app-level component. A Builder takes an AppModule, and build refuses to go on without
 * one. The constructor then wraps the module's two provider methods in DoubleCheck providers. Each
 * getter returns whatever its provider has cached, so the module is asked at most once per
 * component for each type.
 */
package com.dalsaria.health.fitness.di.app;

import com.dalsaria.health.fitness.provider.api.LocalSettingsStore;
import com.dalsaria.health.fitness.provider.business.config.prefs.GlobalConfig;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DaggerAppComponent implements InteractorProvider {
    private Provider<LocalSettingsStore> provideInteractorProvider;
    private Provider<GlobalConfig> globalConfigProvider;

    private void initialize(DaggerAppComponent.Builder builder) {
        // The LocalSettingsStore path goes through ProvideInteractorFactory, which rejects a null
        // result. The GlobalConfig path uses a plain method reference and has no such null check.
        this.provideInteractorProvider = DoubleCheck.provider(ProvideInteractorFactory.create(builder.appModule));
        this.globalConfigProvider = DoubleCheck.provider(builder.appModule::provideGlobalConfig);
    }

    public static DaggerAppComponent.Builder builder() {
        return new DaggerAppComponent.Builder();
    }

    private DaggerAppComponent(Builder builder) {
        initialize(builder);
    }

    @Override
    public LocalSettingsStore provideInteractor() {
        return this.provideInteractorProvider.get();
    }

    @Override
    public GlobalConfig globalConfig() {
        return this.globalConfigProvider.get();
    }

    public static final class Builder {
        private AppModule appModule;

        private Builder() {
        }

        public InteractorProvider build() {
            // appModule has no default value, so calling build before appModule fails here with
            // IllegalStateException rather than later inside initialize.
            if (this.appModule == null) {
                throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
            }
            return new DaggerAppComponent(this);
        }

        public DaggerAppComponent.Builder appModule(AppModule appModule) {
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }
    }
}
