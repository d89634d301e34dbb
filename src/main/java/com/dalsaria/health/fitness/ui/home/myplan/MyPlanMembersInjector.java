/*
 * Dagger members injector that fills the two service fields of MyPlanPresenterImpl. create wraps
 * the two providers, and each injectMembers call takes one instance from each provider: planApi
 * gets the MyPlanService and deleteApi gets the PlanService.
 */
package com.dalsaria.health.fitness.ui.home.myplan;

import com.dalsaria.health.fitness.provider.api.MyPlanService;
import com.dalsaria.health.fitness.provider.api.PlanService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyPlanMembersInjector implements MembersInjector<MyPlanPresenterImpl> {
    private final Provider<MyPlanService> planProvider;
    private final Provider<PlanService> itemProvider;

    public MyPlanMembersInjector(Provider<MyPlanService> planProvider, Provider<PlanService> itemProvider) {
        this.planProvider = planProvider;
        this.itemProvider = itemProvider;
    }

    public static MembersInjector<MyPlanPresenterImpl> create(Provider<MyPlanService> planProvider, Provider<PlanService> itemProvider) {
        return new MyPlanMembersInjector(planProvider, itemProvider);
    }

    @Override
    public void injectMembers(MyPlanPresenterImpl instance) {
        // A null target fails here, before either provider is asked for an instance.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.planApi = planProvider.get();
        instance.deleteApi = itemProvider.get();
    }
}
