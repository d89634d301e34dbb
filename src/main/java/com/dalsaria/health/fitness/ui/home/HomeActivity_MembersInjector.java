/*
 * Fills HomeActivity's presenter and userPresenter fields from two providers, as a dagger
 * MembersInjector. HomeActivity reaches it through inject in onCreate, before it attaches its
 * presenters. Each injection asks the providers again, and whether that yields a new or a shared
 * instance is up to the providers.
 */
package com.dalsaria.health.fitness.ui.home;

import com.dalsaria.health.fitness.ui.user.UserPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeActivity_MembersInjector implements MembersInjector<HomeActivity> {
    private final Provider<HomePresenter> presenterProvider;
    private final Provider<UserPresenter> userPresenterProvider;

    public HomeActivity_MembersInjector(
            Provider<HomePresenter> presenterProvider,
            Provider<UserPresenter> userPresenterProvider) {
        this.presenterProvider = presenterProvider;
        this.userPresenterProvider = userPresenterProvider;
    }

    public static MembersInjector<HomeActivity> create(
            Provider<HomePresenter> presenterProvider,
            Provider<UserPresenter> userPresenterProvider) {
        return new HomeActivity_MembersInjector(presenterProvider, userPresenterProvider);
    }

    @Override
    public void injectMembers(HomeActivity instance) {
        // A null activity throws at once, before any field is written.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.get();
        instance.userPresenter = userPresenterProvider.get();
    }
}
