/*
 * Sets PlanDetailActivity's presenter field from the provider, asking it afresh on each call; a
 * null target throws NullPointerException.
 */
package com.dalsaria.health.fitness.ui.home.plandetail;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class PlanDetailActivityInjector implements MembersInjector<PlanDetailActivity> {
  private final Provider<PlanDetailPresenter> presenterProvider;

  public PlanDetailActivityInjector(Provider<PlanDetailPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PlanDetailActivity> create(Provider<PlanDetailPresenter> presenterProvider) {
    return new PlanDetailActivityInjector(presenterProvider);
  }

  @Override
  public void injectMembers(PlanDetailActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
