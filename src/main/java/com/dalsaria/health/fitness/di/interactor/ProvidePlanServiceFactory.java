/*
 * Wraps InteractorModule.providePlanService as a Dagger Factory. Each get call returns a new
 * AiPlanInteractor from the module, and a null return throws NullPointerException. Callers that
 * need one shared instance must cache it themselves.
 */
package com.dalsaria.health.fitness.di.interactor;

import com.dalsaria.health.fitness.provider.api.PlanService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvidePlanServiceFactory implements Factory<PlanService> {
    private final InteractorModule module;

    public ProvidePlanServiceFactory(InteractorModule interactorModule) {
        this.module = interactorModule;
    }

    @Override
    public PlanService get() {
        return Preconditions.checkNotNull(this.module.providePlanService(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<PlanService> create(InteractorModule interactorModule) {
        return new ProvidePlanServiceFactory(interactorModule);
    }
}
