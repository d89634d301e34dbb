package com.dalsaria.health.fitness.ui.home;

import com.dalsaria.health.fitness.ui.user.UserPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Each injectMembers call asks both providers for a fresh get().
 */
public final class HomeActivity_MembersInjector implements MembersInjector<HomeActivity> {
    private final Provider<HomePresenter> presenterProvider;
    private final Provider<UserPresenter> loginManagerProvider;

    public HomeActivity_MembersInjector(
            Provider<HomePresenter> presenterProvider,
            Provider<UserPresenter> loginManagerProvider) {
        this.presenterProvider = presenterProvider;
        this.loginManagerProvider = loginManagerProvider;
    }

    public static MembersInjector<HomeActivity> create(
            Provider<HomePresenter> presenterProvider,
            Provider<UserPresenter> loginManagerProvider) {
        return new HomeActivity_MembersInjector(presenterProvider, loginManagerProvider);
    }

    @Override
    public void injectMembers(HomeActivity instance) {
        // A null instance is rejected before any provider is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.get();
        instance.loginManager = loginManagerProvider.get();
    }
}
