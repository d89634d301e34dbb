package com.dalsaria.health.fitness.ui.home.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Builds the presenter with the provided view, then fills its repository fields.
 */
public final class HomeMinePresenterFactory implements Factory<HomeMinePresenter> {
    private final MembersInjector<HomeMinePresenter> membersInjector;
    private final Provider<com.dalsaria.mvparchitecture.viewer.Viewer> contextProvider;

    public HomeMinePresenterFactory(MembersInjector<HomeMinePresenter> membersInjector, Provider<com.dalsaria.mvparchitecture.viewer.Viewer> contextProvider) {
        this.membersInjector = membersInjector;
        this.contextProvider = contextProvider;
    }

    @Override
    public HomeMinePresenter get() {
        HomeMinePresenter presenter = new HomeMinePresenter(contextProvider.get());
        // Injection runs after construction, so the repository fields are still null inside the
        // constructor.
        MembersInjectors.injectMembers(membersInjector, presenter);
        return presenter;
    }

    public static Factory<HomeMinePresenter> create(MembersInjector<HomeMinePresenter> membersInjector, Provider<com.dalsaria.mvparchitecture.viewer.Viewer> contextProvider) {
        return new HomeMinePresenterFactory(membersInjector, contextProvider);
    }
}
