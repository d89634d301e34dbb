/*
 * A Dagger MembersInjector that assigns UserPresenter's two package-private repository fields from
 * providers. A fresh get() is called on each provider for every injection, so scoping is left to
 * the providers. UserPresenterFactory calls it right after constructing a presenter.
 */
package com.dalsaria.health.fitness.ui.user;

import com.dalsaria.health.fitness.provider.api.LocalSettingsStore;
import com.dalsaria.health.fitness.provider.api.UserService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserPresenterMembersInjector implements MembersInjector<UserPresenter> {
    private final Provider<LocalSettingsStore> tokenRepoProvider;
    private final Provider<UserService> userRepoProvider;

    /**
     * The parameter order, user service then token store, differs from the field declaration
     * order, so callers must pass the providers in this order.
     */
    public UserPresenterMembersInjector(Provider<UserService> userRepoProvider, Provider<LocalSettingsStore> tokenRepoProvider) {
        this.userRepoProvider = userRepoProvider;
        this.tokenRepoProvider = tokenRepoProvider;
    }

    @Override
    public void injectMembers(UserPresenter userPresenter) {
        // A null target is rejected with NullPointerException instead of being skipped.
        if (userPresenter != null) {
            userPresenter.userRepository = this.userRepoProvider.get();
            userPresenter.tokenRepository = this.tokenRepoProvider.get();
            return;
        }
        throw new NullPointerException("Cannot inject members into a null reference");
    }

    public static MembersInjector<UserPresenter> create(Provider<UserService> userRepoProvider, Provider<LocalSettingsStore> tokenRepoProvider) {
        return new UserPresenterMembersInjector(userRepoProvider, tokenRepoProvider);
    }
}
