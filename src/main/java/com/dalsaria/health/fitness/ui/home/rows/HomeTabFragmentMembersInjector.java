/*
 * Dagger members injector for HomeTabFragment: create wraps a presenter provider, and each
 * injectMembers call takes one presenter from it and stores it in tabPresenter. That field is
 * package-private, so this injector must stay in the fragment's package.
 */
package com.dalsaria.health.fitness.ui.home.rows;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets tabPresenter from the provider; HomeTabFragment calls tabPresenter.attachView(this) right after
 * injection.
 */
public final class HomeTabFragmentMembersInjector implements MembersInjector<HomeTabFragment> {
    private final Provider<HomeRowPresenter> presenterProvider;

    public HomeTabFragmentMembersInjector(Provider<HomeRowPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<HomeTabFragment> create(Provider<HomeRowPresenter> presenterProvider) {
        return new HomeTabFragmentMembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(HomeTabFragment instance) {
        // A null target fails before the provider is asked for a presenter.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.tabPresenter = presenterProvider.get();
    }
}
