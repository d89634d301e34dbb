/*
 * Wraps InteractorModule.provideMyPlanService as a Dagger Factory. Each get call returns a new
 * MyPlanInteractor from the module, and a null return throws NullPointerException. Callers that
 * need one shared instance must cache it themselves.
 */
package com.dalsaria.health.fitness.di.interactor;

import com.dalsaria.health.fitness.provider.api.MyPlanService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideMyPlanServiceFactory implements Factory<MyPlanService> {
    private final InteractorModule module;

    public ProvideMyPlanServiceFactory(InteractorModule interactorModule) {
        this.module = interactorModule;
    }

    @Override
    public MyPlanService get() {
        return Preconditions.checkNotNull(this.module.provideMyPlanService(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<MyPlanService> create(InteractorModule interactorModule) {
        return new ProvideMyPlanServiceFactory(interactorModule);
    }
}
