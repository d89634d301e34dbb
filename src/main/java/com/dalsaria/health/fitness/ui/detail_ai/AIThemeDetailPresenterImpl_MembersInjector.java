/*
 * Dagger members injector for the AI theme detail presenter; the factory calls it right after
 * construction. Each injection takes a new value from both providers.
 */
package com.dalsaria.health.fitness.ui.detail_ai;

import com.dalsaria.health.fitness.provider.api.AiThemeService;
import com.dalsaria.health.fitness.provider.api.CollectApi;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the presenter's package-private repository fields.
 */
public final class AIThemeDetailPresenterImpl_MembersInjector
        implements MembersInjector<AIThemeDetailPresenterImpl> {

    /**
     * Supplies the detail repository that loadFeeds and loadVideo read from.
     */
    private final Provider<AiThemeService> repositoryProvider;

    /**
     * Supplies the collection repository used to add and remove favourites.
     */
    private final Provider<CollectApi> favoriteRepositoryProvider;

    public AIThemeDetailPresenterImpl_MembersInjector(
            Provider<AiThemeService> repositoryProvider,
            Provider<CollectApi> favoriteRepositoryProvider) {
        this.repositoryProvider = repositoryProvider;
        this.favoriteRepositoryProvider = favoriteRepositoryProvider;
    }

    public static MembersInjector<AIThemeDetailPresenterImpl> create(
            Provider<AiThemeService> repositoryProvider,
            Provider<CollectApi> favoriteRepositoryProvider) {
        return new AIThemeDetailPresenterImpl_MembersInjector(repositoryProvider, favoriteRepositoryProvider);
    }

    @Override
    public void injectMembers(AIThemeDetailPresenterImpl instance) {
        // A null presenter fails fast with NullPointerException, and neither provider is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.detailRepository = repositoryProvider.get();
            instance.favoriteRepository = favoriteRepositoryProvider.get();
        }
    }
}
