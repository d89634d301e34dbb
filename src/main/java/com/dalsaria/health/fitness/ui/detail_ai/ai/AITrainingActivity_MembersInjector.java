/*
 * Dagger members injector for the AI training screen. Each injectMembers call sets the screen's
 * trainingPresenter field from a new value of the provider.
 */
package com.dalsaria.health.fitness.ui.detail_ai.ai;

import com.dalsaria.health.fitness.ui.detail_ai.ai.playback.TrainingPlaybackPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AITrainingActivity_MembersInjector implements MembersInjector<AITrainingActivity> {

    /**
     * Supplies a TrainingPlaybackPresenter for the screen's trainingPresenter field.
     */
    private final Provider<TrainingPlaybackPresenter> trainingPresenterProvider;

    public AITrainingActivity_MembersInjector(
            Provider<TrainingPlaybackPresenter> trainingPresenterProvider) {
        this.trainingPresenterProvider = trainingPresenterProvider;
    }

    public static MembersInjector<AITrainingActivity> create(
            Provider<TrainingPlaybackPresenter> trainingPresenterProvider) {
        return new AITrainingActivity_MembersInjector(trainingPresenterProvider);
    }

    @Override
    public void injectMembers(AITrainingActivity instance) {
        // A null target fails fast with NullPointerException, and the provider is not asked.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.trainingPresenter = trainingPresenterProvider.get();
        }
    }
}
