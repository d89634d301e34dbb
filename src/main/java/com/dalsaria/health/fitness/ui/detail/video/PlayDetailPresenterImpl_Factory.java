/*
 * Builds the presenter by passing the provided Viewer to its constructor and then injecting its
 * service fields through the members injector. The services are therefore set only after
 * construction, and get builds a new presenter on each call.
 */
package com.dalsaria.health.fitness.ui.detail.video;

import com.dalsaria.mvparchitecture.viewer.Viewer;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class PlayDetailPresenterImpl_Factory
        implements Factory<PlayDetailPresenterImpl> {
    private final MembersInjector<PlayDetailPresenterImpl> membersInjector;
    private final Provider<Viewer> viewProvider;

    public PlayDetailPresenterImpl_Factory(
            MembersInjector<PlayDetailPresenterImpl> membersInjector, Provider<Viewer> viewProvider) {
        this.membersInjector = membersInjector;
        this.viewProvider = viewProvider;
    }


    @Override
    public PlayDetailPresenterImpl get() {
        PlayDetailPresenterImpl instance = new PlayDetailPresenterImpl(viewProvider.get());
        // Because injection follows construction, the constructor cannot use playRepository or
        // userRepository.
        MembersInjectors.injectMembers(membersInjector, instance);
        return instance;
    }

    public static Factory<PlayDetailPresenterImpl> create(
            MembersInjector<PlayDetailPresenterImpl> membersInjector,
            Provider<Viewer> viewProvider) {
        return new PlayDetailPresenterImpl_Factory(membersInjector, viewProvider);
    }
}
