package com.dalsaria.health.fitness.ui.detail;

import com.dalsaria.health.fitness.provider.api.CollectApi;
import com.dalsaria.health.fitness.provider.api.ThemeDetailService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the presenter's theme and favorite repositories.
 */
public final class ThemeDetailPresenterMembersInjector implements MembersInjector<ThemeDetailPresenterImpl> {
    private final Provider<ThemeDetailService> repositoryProvider;
    /**
     * Despite its name, this provider supplies the CollectApi used as favoriteRepository.
     */
    private final Provider<CollectApi> downloadRepositoryProvider;

    public ThemeDetailPresenterMembersInjector(Provider<ThemeDetailService> repositoryProvider, Provider<CollectApi> downloadRepositoryProvider) {
        this.repositoryProvider = repositoryProvider;
        this.downloadRepositoryProvider = downloadRepositoryProvider;
    }

    @Override
    public void injectMembers(ThemeDetailPresenterImpl instance) {
        // A null target is rejected with NullPointerException.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.themeRepository = this.repositoryProvider.get();
            instance.favoriteRepository = this.downloadRepositoryProvider.get();
        }
    }

    public static MembersInjector<ThemeDetailPresenterImpl> create(Provider<ThemeDetailService> repositoryProvider, Provider<CollectApi> downloadRepositoryProvider) {
        return new ThemeDetailPresenterMembersInjector(repositoryProvider, downloadRepositoryProvider);
    }
}
