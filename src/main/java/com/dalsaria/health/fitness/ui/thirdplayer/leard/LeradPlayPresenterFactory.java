/*
 * Dagger factory that builds a new LeradPlayPresenter on every get, from whatever Viewer the
 * provider returns, and then runs the members injector on it.
 */
package com.dalsaria.health.fitness.ui.thirdplayer.leard;

import com.dalsaria.mvparchitecture.viewer.Viewer;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class LeradPlayPresenterFactory implements Factory<LeradPlayPresenter> {
    private final MembersInjector<LeradPlayPresenter> membersInjector;

    private final Provider<Viewer> viewProvider;

    public LeradPlayPresenterFactory(MembersInjector<LeradPlayPresenter> membersInjector, Provider<Viewer> viewProvider) {
        this.membersInjector = membersInjector;
        this.viewProvider = viewProvider;
    }

    public static Factory<LeradPlayPresenter> create(MembersInjector<LeradPlayPresenter> membersInjector, Provider<Viewer> viewProvider) {
        return new LeradPlayPresenterFactory(membersInjector, viewProvider);
    }

    @Override
    public LeradPlayPresenter get() {
        // The presenter is constructed first and injected second, so injected members are not yet
        // set while its constructor runs.
        return MembersInjectors.injectMembers(membersInjector, new LeradPlayPresenter(viewProvider.get()));
    }
}
