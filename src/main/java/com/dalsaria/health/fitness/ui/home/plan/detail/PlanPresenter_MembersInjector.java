/*
 * Members injector that sets PlanPresenter's planRepository from a PlanService provider on each
 * call and rejects a null target with NullPointerException; PlanPresenter_Factory runs it on every
 * new presenter.
 */
package com.dalsaria.health.fitness.ui.home.plan.detail;

import com.dalsaria.health.fitness.provider.api.PlanService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlanPresenter_MembersInjector implements MembersInjector<PlanPresenter> {
    private final Provider<PlanService> planRepositoryProvider;

    public PlanPresenter_MembersInjector(Provider<PlanService> planRepositoryProvider) {
        this.planRepositoryProvider = planRepositoryProvider;
    }

    @Override
    public void injectMembers(PlanPresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.planRepository = this.planRepositoryProvider.get();
    }

    public static MembersInjector<PlanPresenter> create(Provider<PlanService> planRepositoryProvider) {
        return new PlanPresenter_MembersInjector(planRepositoryProvider);
    }
}
