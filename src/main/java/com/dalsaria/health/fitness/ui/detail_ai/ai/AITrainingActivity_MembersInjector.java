package com.dalsaria.health.fitness.ui.detail_ai.ai;

import com.dalsaria.health.fitness.ui.detail_ai.ai.playback.TrainingPlaybackPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the activity's trainingPresenter field directly, so that field must stay non-private.
 */
public final class AITrainingActivity_MembersInjector implements MembersInjector<AITrainingActivity> {

    private final Provider<TrainingPlaybackPresenter> viewModelProvider;

    public AITrainingActivity_MembersInjector(
            Provider<TrainingPlaybackPresenter> viewModelProvider) {
        this.viewModelProvider = viewModelProvider;
    }

    public static MembersInjector<AITrainingActivity> create(
            Provider<TrainingPlaybackPresenter> viewModelProvider) {
        return new AITrainingActivity_MembersInjector(viewModelProvider);
    }

    @Override
    public void injectMembers(AITrainingActivity instance) {
        // A null activity throws instead of being skipped.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.trainingPresenter = viewModelProvider.get();
        }
    }
}
