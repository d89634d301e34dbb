/*
 * Sets the presenter field of a MakePlanActivity from a Provider; each injection takes whatever
 * instance the provider returns at that moment.
 */
package com.dalsaria.health.fitness.ui.home.plan;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MakePlanActivity_MembersInjector implements MembersInjector<MakePlanActivity> {
  private final Provider<MakePlanPresenter2> presenterProvider;

  public MakePlanActivity_MembersInjector(Provider<MakePlanPresenter2> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MakePlanActivity> create(
      Provider<MakePlanPresenter2> presenterProvider) {
    return new MakePlanActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MakePlanActivity instance) {
    // A null target throws a NullPointerException before the provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
