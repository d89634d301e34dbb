/*
 * Supplies the MakePlanService field of a MakePlanPresenter2 from a Provider;
 * MakePlanPresenterImpl_Factory applies it right after constructing each presenter.
 */
package com.dalsaria.health.fitness.ui.home.plan;

import com.dalsaria.health.fitness.provider.api.MakePlanService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MakePlanPresenterImpl_MembersInjector implements MembersInjector<MakePlanPresenter2> {
  private final Provider<MakePlanService> planRepositoryProvider;

  public MakePlanPresenterImpl_MembersInjector(Provider<MakePlanService> planRepositoryProvider) {
    this.planRepositoryProvider = planRepositoryProvider;
  }

  public static MembersInjector<MakePlanPresenter2> create(
      Provider<MakePlanService> planRepositoryProvider) {
    return new MakePlanPresenterImpl_MembersInjector(planRepositoryProvider);
  }

  @Override
  public void injectMembers(MakePlanPresenter2 instance) {
    if (instance == null) {
      // A null presenter throws a NullPointerException before the provider is asked for a service.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field is package-private, which lets this class assign it directly from the same
    // package.
    instance.planRepository = planRepositoryProvider.get();
  }
}
