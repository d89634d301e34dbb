/*
 * A Dagger Factory that builds a UserPresenter with the view from its provider and then fills its
 * injected fields.
 */
package com.dalsaria.health.fitness.ui.user;

import com.dalsaria.mvparchitecture.viewer.Viewer;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class UserPresenterFactory implements Factory<UserPresenter> {
    private final MembersInjector<UserPresenter> membersInjector;
    private final Provider<Viewer> viewProvider;

    public UserPresenterFactory(MembersInjector<UserPresenter> membersInjector, Provider<Viewer> viewProvider) {
        this.membersInjector = membersInjector;
        this.viewProvider = viewProvider;
    }

    @Override
    public UserPresenter get() {
        UserPresenter userPresenter = new UserPresenter(this.viewProvider.get());
        // Injection runs after construction, so the injected fields are still null inside the
        // constructor.
        MembersInjectors.injectMembers(this.membersInjector, userPresenter);
        return userPresenter;
    }

    public static Factory<UserPresenter> create(MembersInjector<UserPresenter> membersInjector, Provider<Viewer> viewProvider) {
        return new UserPresenterFactory(membersInjector, viewProvider);
    }
}
