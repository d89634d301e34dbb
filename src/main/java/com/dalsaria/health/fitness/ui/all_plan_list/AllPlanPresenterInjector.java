/*
 * Dagger members injector for AllPlanListPresenter that sets its interactor field to the
 * AllListApi from repositoryProvider; AllPlanPresenterFactory calls it right after it constructs
 * each presenter.
 */
package com.dalsaria.health.fitness.ui.all_plan_list;

import com.dalsaria.health.fitness.provider.api.AllListApi;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class AllPlanPresenterInjector implements MembersInjector<AllPlanListPresenter> {
    private final Provider<AllListApi> repositoryProvider;

    public AllPlanPresenterInjector(Provider<AllListApi> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    public static MembersInjector<AllPlanListPresenter> create(Provider<AllListApi> repositoryProvider) {
        return new AllPlanPresenterInjector(repositoryProvider);
    }

    @Override
    public void injectMembers(AllPlanListPresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each call asks the provider again, so whether presenters share one AllListApi depends on
        // the provider's scope.
        instance.interactor = this.repositoryProvider.get();
    }
}
