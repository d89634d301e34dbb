/*
 * Dagger factory that builds an AllPlanListPresenter in two steps. It first passes a Viewer from
 * the model provider to the constructor, then runs field injection through the supplied members
 * injector, such as AllPlanPresenterInjector, which sets the interactor.
 */
package com.dalsaria.health.fitness.ui.all_plan_list;

import com.dalsaria.mvparchitecture.viewer.Viewer;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class AllPlanPresenterFactory implements Factory<AllPlanListPresenter> {
    private final MembersInjector<AllPlanListPresenter> membersInjector;
    private final Provider<Viewer> modelProvider;

    public AllPlanPresenterFactory(MembersInjector<AllPlanListPresenter> membersInjector, Provider<Viewer> modelProvider) {
        this.membersInjector = membersInjector;
        this.modelProvider = modelProvider;
    }

    public static Factory<AllPlanListPresenter> create(MembersInjector<AllPlanListPresenter> membersInjector, Provider<Viewer> modelProvider) {
        return new AllPlanPresenterFactory(membersInjector, modelProvider);
    }

    @Override
    public AllPlanListPresenter get() {
        // Field injection runs only after the constructor returns, so injected fields such as
        // interactor are still unset inside the presenter's constructor.
        AllPlanListPresenter presenter = new AllPlanListPresenter(this.modelProvider.get());
        MembersInjectors.injectMembers(this.membersInjector, presenter);
        return presenter;
    }
}
