/*
 * Dagger members injector for ThemeDetailActivity: it holds one provider per injected field and,
 * on each injectMembers call, pulls a value from each provider and writes it straight into the
 * activity's fields.
 */
package com.dalsaria.health.fitness.ui.detail;

import com.dalsaria.health.fitness.ui.user.UserPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the presenter and user presenter fields of ThemeDetailActivity after the activity has been
 * constructed.
 */
public final class ThemeDetailActivityMembersInjector implements MembersInjector<ThemeDetailActivity> {
    private final Provider<ThemeDetailPresenterImpl> presenterProvider;
    private final Provider<UserPresenter> userPresenterProvider;

    public ThemeDetailActivityMembersInjector(Provider<ThemeDetailPresenterImpl> presenterProvider, Provider<UserPresenter> userPresenterProvider) {
        this.presenterProvider = presenterProvider;
        this.userPresenterProvider = userPresenterProvider;
    }

    /**
     * Static factory used by generated components; it is the same as calling the constructor.
     */
    public static MembersInjector<ThemeDetailActivity> create(Provider<ThemeDetailPresenterImpl> presenterProvider, Provider<UserPresenter> userPresenterProvider) {
        return new ThemeDetailActivityMembersInjector(presenterProvider, userPresenterProvider);
    }

    @Override
    public void injectMembers(ThemeDetailActivity instance) {
        // A null activity fails fast with a NullPointerException instead of leaving the fields
        // unset.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Each call asks the providers again, so their scoping, not this class, decides
            // whether instances are shared.
            instance.presenter = this.presenterProvider.get();
            instance.userPresenter = this.userPresenterProvider.get();
        }
    }
}
