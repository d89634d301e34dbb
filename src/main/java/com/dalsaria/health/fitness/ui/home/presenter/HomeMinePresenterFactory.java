/*
 * Creates a new HomeMinePresenter on each get() call: the view comes from viewProvider, and the
 * service fields are filled afterward by the members injector.
 */
package com.dalsaria.health.fitness.ui.home.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Builds the presenter with the provided view, then fills its service fields.
 */
public final class HomeMinePresenterFactory implements Factory<HomeMinePresenter> {
    private final MembersInjector<HomeMinePresenter> membersInjector;
    private final Provider<com.dalsaria.mvparchitecture.viewer.Viewer> viewProvider;

    public HomeMinePresenterFactory(MembersInjector<HomeMinePresenter> membersInjector, Provider<com.dalsaria.mvparchitecture.viewer.Viewer> viewProvider) {
        this.membersInjector = membersInjector;
        this.viewProvider = viewProvider;
    }

    @Override
    public HomeMinePresenter get() {
        // The constructor runs before injection, so it must not touch any service field, since
        // those are still null at that point.
        HomeMinePresenter presenter = new HomeMinePresenter(viewProvider.get());
        MembersInjectors.injectMembers(membersInjector, presenter);
        return presenter;
    }

    /**
     * Only stores both providers; no presenter is built until get() is called.
     */
    public static Factory<HomeMinePresenter> create(MembersInjector<HomeMinePresenter> membersInjector, Provider<com.dalsaria.mvparchitecture.viewer.Viewer> viewProvider) {
        return new HomeMinePresenterFactory(membersInjector, viewProvider);
    }
}
