/*
 * Factory for PlanPresenter: each get builds a new presenter from the Viewer provider, then runs
 * the members injector on it, so planRepository is set before the presenter is returned.
 */
package com.dalsaria.health.fitness.ui.home.plan.detail;

import com.dalsaria.mvparchitecture.viewer.Viewer;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class PlanPresenter_Factory implements Factory<PlanPresenter> {
    private final MembersInjector<PlanPresenter> membersInjector;

    private final Provider<Viewer> planViewProvider;

    public PlanPresenter_Factory(
            MembersInjector<PlanPresenter> membersInjector, Provider<Viewer> planViewProvider) {
        this.membersInjector = membersInjector;
        this.planViewProvider = planViewProvider;
    }

    @Override
    public PlanPresenter get() {
        // Nothing is cached here: every call creates a new instance and does a fresh Viewer
        // lookup.
        return MembersInjectors.injectMembers(
                membersInjector, new PlanPresenter(planViewProvider.get()));
    }

    public static Factory<PlanPresenter> create(
            MembersInjector<PlanPresenter> membersInjector, Provider<Viewer> planViewProvider) {
        return new PlanPresenter_Factory(membersInjector, planViewProvider);
    }
}
