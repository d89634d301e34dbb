/*
 * Dagger members injector that fills AllRecordPresenter's recordRepository field from its provider
 * on each injectMembers call.
 */
package com.dalsaria.health.fitness.ui.home.allrecord;

import com.dalsaria.health.fitness.provider.api.RecordService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AllRecordPresenterMembersInjector implements MembersInjector<AllRecordPresenter> {
  private final Provider<RecordService> recordRepositoryProvider;

  public AllRecordPresenterMembersInjector(Provider<RecordService> recordRepositoryProvider) {
    this.recordRepositoryProvider = recordRepositoryProvider;
  }

  @Override
  public void injectMembers(AllRecordPresenter instance) {
    // A null target is rejected before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked on every injection; sharing depends on its scope.
    instance.recordRepository = recordRepositoryProvider.get();
  }

  public static MembersInjector<AllRecordPresenter> create(
      Provider<RecordService> recordRepositoryProvider) {
    return new AllRecordPresenterMembersInjector(recordRepositoryProvider);
  }
}
