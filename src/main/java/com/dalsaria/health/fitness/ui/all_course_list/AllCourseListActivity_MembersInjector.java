/*
 * Sets the activity's presenterCourse field from the presenter provider. Injecting into null
 * throws a NullPointerException before the provider is reached.
 */
package com.dalsaria.health.fitness.ui.all_course_list;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AllCourseListActivity_MembersInjector implements MembersInjector<AllCourseListActivity> {
  private final Provider<CoursePresenter> presenterProvider;

  public AllCourseListActivity_MembersInjector(Provider<CoursePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AllCourseListActivity> create(Provider<CoursePresenter> presenterProvider) {
    return new AllCourseListActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AllCourseListActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked on every injection, and whether the same presenter comes back depends
    // on how that provider is scoped.
    instance.presenterCourse = presenterProvider.get();
  }
}
