/*
 * Dagger members injector for the AI training presenter, called by its factory right after
 * construction. Each call takes a new value from all three providers and sets the download
 * service, settings store and repository fields, in that order.
 */
package com.dalsaria.health.fitness.ui.detail_ai.ai;

import com.dalsaria.health.fitness.provider.api.AiThemeService;
import com.dalsaria.health.fitness.provider.api.DownloadService;
import com.dalsaria.health.fitness.provider.api.LocalSettingsStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AITrainingPresenter_MembersInjector implements MembersInjector<AITrainingPresenterImpl> {

    /**
     * Supplies the service that clearCache deletes downloads through.
     */
    private final Provider<DownloadService> downloadServiceProvider;

    /**
     * Supplies the presenter's local settings store field.
     */
    private final Provider<LocalSettingsStore> settingsStoreProvider;

    /**
     * Supplies the repository used for favourite queries and for saving training records.
     */
    private final Provider<AiThemeService> repositoryProvider;

    public AITrainingPresenter_MembersInjector(
            Provider<DownloadService> downloadServiceProvider,
            Provider<LocalSettingsStore> settingsStoreProvider,
            Provider<AiThemeService> repositoryProvider) {
        this.downloadServiceProvider = downloadServiceProvider;
        this.settingsStoreProvider = settingsStoreProvider;
        this.repositoryProvider = repositoryProvider;
    }

    public static MembersInjector<AITrainingPresenterImpl> create(
            Provider<DownloadService> downloadServiceProvider,
            Provider<LocalSettingsStore> settingsStoreProvider,
            Provider<AiThemeService> repositoryProvider) {
        return new AITrainingPresenter_MembersInjector(
                downloadServiceProvider, settingsStoreProvider, repositoryProvider);
    }

    @Override
    public void injectMembers(AITrainingPresenterImpl instance) {
        if (instance == null) {
            // A null presenter fails fast with NullPointerException before any provider is asked
            // for a value.
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.downloadService = downloadServiceProvider.get();
            instance.settingsStore = settingsStoreProvider.get();
            instance.repository = repositoryProvider.get();
        }
    }
}
