/*
 * Assigns the presenter's package-private planService from a provider, the second step after
 * AIPlanDetailPresenterFactory constructs the presenter; every request method relies on this
 * field.
 */
package com.dalsaria.health.fitness.ui.home.plandetail;

import com.dalsaria.health.fitness.provider.api.PlanService;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class AIPlanDetailPresenterInjector implements MembersInjector<AIPlanDetailPresenter> {
  private final Provider<PlanService> planServiceProvider;

  public AIPlanDetailPresenterInjector(Provider<PlanService> planServiceProvider) {
    this.planServiceProvider = planServiceProvider;
  }

  public static MembersInjector<AIPlanDetailPresenter> create(Provider<PlanService> planServiceProvider) {
    return new AIPlanDetailPresenterInjector(planServiceProvider);
  }

  @Override
  public void injectMembers(AIPlanDetailPresenter instance) {
    // A null target throws NullPointerException; otherwise the provider is asked for a PlanService
    // on every call.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.planService = planServiceProvider.get();
  }
}
