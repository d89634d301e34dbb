/*
 * Dagger factory that builds a HomePresenter from the provided Viewer and then fills its service
 * fields through the members injector.
 */
package com.dalsaria.health.fitness.ui.home;

import com.dalsaria.mvparchitecture.viewer.Viewer;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class HomePresenterFactory implements Factory<HomePresenter> {
    private final MembersInjector<HomePresenter> membersInjector;

    private final Provider<Viewer> viewProvider;

    public HomePresenterFactory(
            MembersInjector<HomePresenter> membersInjector, Provider<Viewer> viewProvider) {
        this.membersInjector = membersInjector;
        this.viewProvider = viewProvider;
    }

    @Override
    public HomePresenter get() {
        // Construction must come first: the service fields are assigned only afterwards, so the
        // constructor cannot use them.
        HomePresenter presenter = new HomePresenter(viewProvider.get());
        // Leaves the presenter with its services set before any caller receives it.
        MembersInjectors.injectMembers(membersInjector, presenter);
        return presenter;
    }

    public static Factory<HomePresenter> create(
            MembersInjector<HomePresenter> membersInjector, Provider<Viewer> viewProvider) {
        return new HomePresenterFactory(membersInjector, viewProvider);
    }
}
