/*
 * Dagger factory for the AI training presenter. Each get() constructs a new
 * AITrainingPresenterImpl around the provided viewer, fills its three service fields through the
 * members injector, and returns that same instance. Nothing in the constructor may use those
 * fields, because they are set afterwards.
 */
package com.dalsaria.health.fitness.ui.detail_ai.ai;

import com.dalsaria.mvparchitecture.viewer.Viewer;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class AITrainingPresenter_Factory implements Factory<AITrainingPresenterImpl> {
    private final MembersInjector<AITrainingPresenterImpl> membersInjector;
    private final Provider<Viewer> viewProvider;

    public AITrainingPresenter_Factory(
            MembersInjector<AITrainingPresenterImpl> membersInjector,
            Provider<Viewer> viewProvider) {
        this.membersInjector = membersInjector;
        this.viewProvider = viewProvider;
    }

    @Override
    public AITrainingPresenterImpl get() {
        // MembersInjectors.injectMembers returns the instance it injected, so callers receive the
        // filled presenter.
        return MembersInjectors.injectMembers(
                        membersInjector,
                        new AITrainingPresenterImpl(viewProvider.get()));
    }

    public static Factory<AITrainingPresenterImpl> create(
            MembersInjector<AITrainingPresenterImpl> membersInjector,
            Provider<Viewer> viewProvider) {
        return new AITrainingPresenter_Factory(membersInjector, viewProvider);
    }
}
