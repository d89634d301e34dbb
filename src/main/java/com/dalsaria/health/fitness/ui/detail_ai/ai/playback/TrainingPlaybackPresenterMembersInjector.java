/*
 * A Dagger members injector. injectMembers writes the recorder field of a constructed presenter
 * from recorderProvider. create only wraps the constructor.
 */
package com.dalsaria.health.fitness.ui.detail_ai.ai.playback;

import com.dalsaria.health.fitness.ui.detail_ai.ai.AITrainingPresenterImpl;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the playback presenter's recorder (the presenter that saves records and asks the server).
 */
public final class TrainingPlaybackPresenterMembersInjector implements MembersInjector<TrainingPlaybackPresenter> {
    private final Provider<AITrainingPresenterImpl> recorderProvider;

    public TrainingPlaybackPresenterMembersInjector(Provider<AITrainingPresenterImpl> recorderProvider) {
        this.recorderProvider = recorderProvider;
    }

    public static MembersInjector<TrainingPlaybackPresenter> create(Provider<AITrainingPresenterImpl> recorderProvider) {
        return new TrainingPlaybackPresenterMembersInjector(recorderProvider);
    }

    @Override
    public void injectMembers(TrainingPlaybackPresenter instance) {
        // A null instance fails at once instead of inside the field write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each injection asks the provider again, so each presenter gets whatever the provider
        // returns then.
        instance.recorder = recorderProvider.get();
    }
}
