package com.dalsaria.health.fitness.ui.home;

import com.dalsaria.mvparchitecture.viewer.Viewer;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import l.b;

import o.a.a;

/**
 * Builds a HomePresenter with the provided view, then injects its members. The repository fields
 * are null between these two steps.
 */
public final class HomePresenterFactory implements Factory<HomePresenter> {
    private final b<HomePresenter> membersInjector;

    private final a<Viewer> viewProvider;

    public HomePresenterFactory(
            b<HomePresenter> membersInjector, a<Viewer> viewProvider) {
        this.membersInjector = membersInjector;
        this.viewProvider = viewProvider;
    }

    @Override
    public HomePresenter get() {
        b<HomePresenter> injector = membersInjector;
        HomePresenter presenter = new HomePresenter(viewProvider.get());
        MembersInjectors.a(injector, presenter);
        return presenter;
    }

    public static Factory<HomePresenter> create(
            b<HomePresenter> membersInjector, a<Viewer> viewProvider) {
        return new HomePresenterFactory(membersInjector, viewProvider);
    }
}
