/*
 * Wraps InteractorModule.provideRecordService as a Dagger Factory. Each get call returns a new
 * AiRecordInteractor from the module, and a null return throws NullPointerException. Callers that
 * need one shared instance must cache it themselves.
 */
package com.dalsaria.health.fitness.di.interactor;

import com.dalsaria.health.fitness.provider.api.RecordService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideRecordServiceFactory implements Factory<RecordService> {
    private final InteractorModule module;

    public ProvideRecordServiceFactory(InteractorModule interactorModule) {
        this.module = interactorModule;
    }

    @Override
    public RecordService get() {
        return Preconditions.checkNotNull(this.module.provideRecordService(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<RecordService> create(InteractorModule interactorModule) {
        return new ProvideRecordServiceFactory(interactorModule);
    }
}
