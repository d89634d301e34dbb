package com.dalsaria.health.fitness.ui.home.allrecord;

import com.dalsaria.health.fitness.provider.api.RecordService;

import l.b;

import o.a.a;

/**
 * Sets AllRecordPresenter's recordRepository from its provider, asking the provider once per
 * injection.
 */
public final class AllRecordPresenterMembersInjector implements b<AllRecordPresenter> {
  private final a<RecordService> recordRepositoryProvider;

  public AllRecordPresenterMembersInjector(a<RecordService> recordRepositoryProvider) {
    this.recordRepositoryProvider = recordRepositoryProvider;
  }

  @Override
  public void injectMembers(AllRecordPresenter instance) {
    // A null target throws NullPointerException instead of being skipped.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.recordRepository = recordRepositoryProvider.get();
  }

  public static b<AllRecordPresenter> create(
      a<RecordService> recordRepositoryProvider) {
    return new AllRecordPresenterMembersInjector(recordRepositoryProvider);
  }
}
