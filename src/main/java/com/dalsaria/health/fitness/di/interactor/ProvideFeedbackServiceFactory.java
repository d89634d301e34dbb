/*
 * Wraps InteractorModule.provideFeedbackService as a Dagger Factory. Each get call returns a new
 * MineRecommendInteractor from the module, and a null return throws NullPointerException. Callers
 * that need one shared instance must cache it themselves.
 */
package com.dalsaria.health.fitness.di.interactor;

import com.dalsaria.health.fitness.provider.api.FeedbackService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideFeedbackServiceFactory implements Factory<FeedbackService> {
    private final InteractorModule module;

    public ProvideFeedbackServiceFactory(InteractorModule interactorModule) {
        this.module = interactorModule;
    }

    @Override
    public FeedbackService get() {
        return Preconditions.checkNotNull(this.module.provideFeedbackService(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<FeedbackService> create(InteractorModule interactorModule) {
        return new ProvideFeedbackServiceFactory(interactorModule);
    }
}
