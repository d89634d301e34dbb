package com.dalsaria.health.fitness.ui.home.allrecord;

import l.b;

import o.a.a;

/**
 * Assigns the activity's presenter field. A null activity throws NullPointerException.
 */
public final class AllTrainRecordActivityMembersInjector implements b<AllTrainRecordActivity> {
  private final a<AllRecordPresenter> presenterProvider;

  public AllTrainRecordActivityMembersInjector(a<AllRecordPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(AllTrainRecordActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  public static b<AllTrainRecordActivity> create(
      a<AllRecordPresenter> presenterProvider) {
    return new AllTrainRecordActivityMembersInjector(presenterProvider);
  }
}
