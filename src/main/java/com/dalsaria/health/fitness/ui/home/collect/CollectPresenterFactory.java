/*
 * Dagger factory for AllCollectPresenter: each get builds a presenter around the Viewer from the
 * provider, then runs the members injector to set courseRepository.
 */
package com.dalsaria.health.fitness.ui.home.collect;

import com.dalsaria.mvparchitecture.viewer.Viewer;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CollectPresenterFactory implements Factory<AllCollectPresenter> {
    private final MembersInjector<AllCollectPresenter> membersInjector;
    private final Provider<Viewer> viewProvider;

    public CollectPresenterFactory(MembersInjector<AllCollectPresenter> membersInjector, Provider<Viewer> viewProvider) {
        this.membersInjector = membersInjector;
        this.viewProvider = viewProvider;
    }

    public static Factory<AllCollectPresenter> create(MembersInjector<AllCollectPresenter> membersInjector,
                                                      Provider<Viewer> viewProvider) {
        return new CollectPresenterFactory(membersInjector, viewProvider);
    }

    @Override
    public AllCollectPresenter get() {
        // The constructor runs before injection, so courseRepository is still null inside it; only
        // code running after get returns can use it.
        AllCollectPresenter presenter = new AllCollectPresenter(this.viewProvider.get());
        MembersInjectors.injectMembers(this.membersInjector, presenter);
        return presenter;
    }

}
