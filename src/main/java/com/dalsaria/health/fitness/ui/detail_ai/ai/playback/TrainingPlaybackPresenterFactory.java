/*
 * A Dagger factory. get makes a new TrainingPlaybackPresenter for the Viewer from viewProvider and
 * passes it through the members injector before returning it. create only wraps the constructor.
 */
package com.dalsaria.health.fitness.ui.detail_ai.ai.playback;

import com.dalsaria.mvparchitecture.viewer.Viewer;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Builds the playback presenter for the provided view, then injects its recorder.
 */
public final class TrainingPlaybackPresenterFactory implements Factory<TrainingPlaybackPresenter> {
    private final MembersInjector<TrainingPlaybackPresenter> membersInjector;
    private final Provider<Viewer> viewProvider;

    public TrainingPlaybackPresenterFactory(MembersInjector<TrainingPlaybackPresenter> membersInjector,
                                            Provider<Viewer> viewProvider) {
        this.membersInjector = membersInjector;
        this.viewProvider = viewProvider;
    }

    @Override
    public TrainingPlaybackPresenter get() {
        // Each call builds a fresh presenter; the injector runs only after construction, so the
        // constructor cannot rely on injected fields.
        return MembersInjectors.injectMembers(membersInjector, new TrainingPlaybackPresenter(viewProvider.get()));
    }

    public static Factory<TrainingPlaybackPresenter> create(MembersInjector<TrainingPlaybackPresenter> membersInjector,
                                                            Provider<Viewer> viewProvider) {
        return new TrainingPlaybackPresenterFactory(membersInjector, viewProvider);
    }
}
