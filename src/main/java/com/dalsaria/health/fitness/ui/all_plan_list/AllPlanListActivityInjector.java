/*
 * Injects the presenter into AllPlanListActivity for Dagger: create wraps a presenter provider,
 * and each injectMembers call assigns a presenter taken from that provider to the activity's
 * presenterPlan field.
 */
package com.dalsaria.health.fitness.ui.all_plan_list;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class AllPlanListActivityInjector implements MembersInjector<AllPlanListActivity> {
    private final Provider<AllPlanListPresenter> presenterProvider;

    public AllPlanListActivityInjector(Provider<AllPlanListPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<AllPlanListActivity> create(Provider<AllPlanListPresenter> presenterProvider) {
        return new AllPlanListActivityInjector(presenterProvider);
    }

    @Override
    public void injectMembers(AllPlanListActivity instance) {
        // A null activity fails fast with a NullPointerException instead of being skipped.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenterPlan = this.presenterProvider.get();
    }
}
