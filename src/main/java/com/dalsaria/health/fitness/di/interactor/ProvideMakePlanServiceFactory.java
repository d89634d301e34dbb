/*
 * Wraps InteractorModule.provideMakePlanService as a Dagger Factory. Each get call returns a new
 * PlanInteractorImpl from the module, and a null return throws NullPointerException. Callers that
 * need one shared instance must cache it themselves.
 */
package com.dalsaria.health.fitness.di.interactor;

import com.dalsaria.health.fitness.provider.api.MakePlanService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideMakePlanServiceFactory implements Factory<MakePlanService> {
    private final InteractorModule module;

    public ProvideMakePlanServiceFactory(InteractorModule interactorModule) {
        this.module = interactorModule;
    }

    @Override
    public MakePlanService get() {
        return Preconditions.checkNotNull(this.module.provideMakePlanService(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<MakePlanService> create(InteractorModule interactorModule) {
        return new ProvideMakePlanServiceFactory(interactorModule);
    }
}
