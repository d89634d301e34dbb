package com.dalsaria.health.fitness.ui.detail_ai;

import com.dalsaria.health.fitness.provider.api.AiThemeService;
import com.dalsaria.health.fitness.provider.api.CollectApi;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the presenter's package-private repository fields; downloadProvider supplies the
 * CollectApi stored in favoriteRepository.
 */
public final class AIThemeDetailPresenterImpl_MembersInjector
        implements MembersInjector<AIThemeDetailPresenterImpl> {

    private final Provider<AiThemeService> repositoryProvider;

    private final Provider<CollectApi> downloadProvider;

    public AIThemeDetailPresenterImpl_MembersInjector(
            Provider<AiThemeService> repositoryProvider,
            Provider<CollectApi> downloadProvider) {
        this.repositoryProvider = repositoryProvider;
        this.downloadProvider = downloadProvider;
    }

    public static MembersInjector<AIThemeDetailPresenterImpl> create(
            Provider<AiThemeService> repositoryProvider,
            Provider<CollectApi> downloadProvider) {
        return new AIThemeDetailPresenterImpl_MembersInjector(repositoryProvider, downloadProvider);
    }

    @Override
    public void injectMembers(AIThemeDetailPresenterImpl instance) {
        // A null presenter throws instead of being skipped.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Each call takes fresh values from the providers, so injecting twice overwrites both
            // fields.
            instance.detailRepository = repositoryProvider.get();
            instance.favoriteRepository = downloadProvider.get();
        }
    }
}
