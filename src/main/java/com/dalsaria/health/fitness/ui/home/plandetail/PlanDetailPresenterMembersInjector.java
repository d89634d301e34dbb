/*
 * Dagger members injector that fills PlanDetailPresenter's planRepository field from a PlanService
 * provider. The factory's get() calls it right after construction, and it rejects a null instance
 * with NullPointerException.
 */
package com.dalsaria.health.fitness.ui.home.plandetail;

import com.dalsaria.health.fitness.provider.api.PlanService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlanDetailPresenterMembersInjector implements MembersInjector<PlanDetailPresenter> {
  private final Provider<PlanService> repositoryProvider;

  public PlanDetailPresenterMembersInjector(Provider<PlanService> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public void injectMembers(PlanDetailPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked on every injection, so each presenter gets whatever instance the
    // provider's scope yields.
    instance.planRepository = repositoryProvider.get();
  }

  public static MembersInjector<PlanDetailPresenter> create(
      Provider<PlanService> repositoryProvider) {
    return new PlanDetailPresenterMembersInjector(repositoryProvider);
  }
}
