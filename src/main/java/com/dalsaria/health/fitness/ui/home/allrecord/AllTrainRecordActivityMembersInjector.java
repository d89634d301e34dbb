/*
 * Dagger members injector that sets AllTrainRecordActivity's presenter field from its provider
 * each time injectMembers is called.
 */
package com.dalsaria.health.fitness.ui.home.allrecord;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AllTrainRecordActivityMembersInjector implements MembersInjector<AllTrainRecordActivity> {
  private final Provider<AllRecordPresenter> presenterProvider;

  public AllTrainRecordActivityMembersInjector(Provider<AllRecordPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(AllTrainRecordActivity instance) {
    // A null activity is rejected before any presenter is created.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection asks the provider, so a scoped provider decides whether activities share a
    // presenter.
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<AllTrainRecordActivity> create(
      Provider<AllRecordPresenter> presenterProvider) {
    return new AllTrainRecordActivityMembersInjector(presenterProvider);
  }
}
