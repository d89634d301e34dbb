/*
 * Dagger members injector for ThemeDetailPresenterImpl: it fills the presenter's theme service and
 * favorite fields from two providers, and ThemeDetailPresenterFactory runs it right after
 * constructing each presenter.
 */
package com.dalsaria.health.fitness.ui.detail;

import com.dalsaria.health.fitness.provider.api.CollectApi;
import com.dalsaria.health.fitness.provider.api.ThemeDetailService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ThemeDetailPresenterMembersInjector implements MembersInjector<ThemeDetailPresenterImpl> {
    private final Provider<ThemeDetailService> repositoryProvider;
    private final Provider<CollectApi> favoriteRepositoryProvider;

    public ThemeDetailPresenterMembersInjector(Provider<ThemeDetailService> repositoryProvider, Provider<CollectApi> favoriteRepositoryProvider) {
        this.repositoryProvider = repositoryProvider;
        this.favoriteRepositoryProvider = favoriteRepositoryProvider;
    }

    @Override
    public void injectMembers(ThemeDetailPresenterImpl instance) {
        // A null presenter fails fast with a NullPointerException.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Writes straight into package-private fields, which is why this class shares the
            // presenter's package; a new value is drawn from each provider per call.
            instance.themeRepository = this.repositoryProvider.get();
            instance.favoriteRepository = this.favoriteRepositoryProvider.get();
        }
    }

    public static MembersInjector<ThemeDetailPresenterImpl> create(Provider<ThemeDetailService> repositoryProvider, Provider<CollectApi> favoriteRepositoryProvider) {
        return new ThemeDetailPresenterMembersInjector(repositoryProvider, favoriteRepositoryProvider);
    }
}
