/*
 * Supplies a CoursePresenter's interactor from an AllListApi provider, the step the presenter
 * factory runs right after construction. A null presenter is rejected with a NullPointerException
 * before the provider is touched.
 */
package com.dalsaria.health.fitness.ui.all_course_list;

import com.dalsaria.health.fitness.provider.api.AllListApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AllCourseListPresenter_MembersInjector implements MembersInjector<CoursePresenter> {
  private final Provider<AllListApi> dataSourceProvider;

  public AllCourseListPresenter_MembersInjector(Provider<AllListApi> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  public static MembersInjector<CoursePresenter> create(Provider<AllListApi> dataSourceProvider) {
    return new AllCourseListPresenter_MembersInjector(dataSourceProvider);
  }

  @Override
  public void injectMembers(CoursePresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is called again on each injection rather than cached here.
    instance.interactor = dataSourceProvider.get();
  }
}
