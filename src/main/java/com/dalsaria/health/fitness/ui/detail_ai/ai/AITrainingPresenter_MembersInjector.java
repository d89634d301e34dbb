package com.dalsaria.health.fitness.ui.detail_ai.ai;

import com.dalsaria.health.fitness.provider.api.AiThemeService;
import com.dalsaria.health.fitness.provider.api.DownloadService;
import com.dalsaria.health.fitness.provider.api.LocalSettingsStore;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * The provider names do not match the fields they fill: cacheProvider fills localDataSource, and
 * dataSourceProvider fills remoteDataSource.
 */
public final class AITrainingPresenter_MembersInjector implements MembersInjector<AITrainingPresenterImpl> {

    private final Provider<DownloadService> cacheProvider;

    private final Provider<LocalSettingsStore> dataSourceProvider;

    private final Provider<AiThemeService> repositoryProvider;

    public AITrainingPresenter_MembersInjector(
            Provider<DownloadService> cacheProvider,
            Provider<LocalSettingsStore> dataSourceProvider,
            Provider<AiThemeService> repositoryProvider) {
        this.cacheProvider = cacheProvider;
        this.dataSourceProvider = dataSourceProvider;
        this.repositoryProvider = repositoryProvider;
    }

    public static MembersInjector<AITrainingPresenterImpl> create(
            Provider<DownloadService> cacheProvider,
            Provider<LocalSettingsStore> dataSourceProvider,
            Provider<AiThemeService> repositoryProvider) {
        return new AITrainingPresenter_MembersInjector(
                cacheProvider, dataSourceProvider, repositoryProvider);
    }

    @Override
    public void injectMembers(AITrainingPresenterImpl instance) {
        // A null presenter throws instead of being skipped.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Every field is set on each call, so injecting again replaces all three.
            instance.localDataSource = cacheProvider.get();
            instance.remoteDataSource = dataSourceProvider.get();
            instance.repository = repositoryProvider.get();
        }
    }
}
