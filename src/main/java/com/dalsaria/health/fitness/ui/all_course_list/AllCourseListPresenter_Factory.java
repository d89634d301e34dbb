/*
 * Builds course presenters for dependency injection. Each get() takes a view from the view
 * provider, passes it to the CoursePresenter constructor, and then runs the members injector on
 * the new instance.
 */
package com.dalsaria.health.fitness.ui.all_course_list;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class AllCourseListPresenter_Factory implements Factory<CoursePresenter> {
  private final MembersInjector<CoursePresenter> membersInjector;
  private final Provider<com.dalsaria.mvparchitecture.viewer.Viewer> viewProvider;

  public AllCourseListPresenter_Factory(
      MembersInjector<CoursePresenter> membersInjector,
      Provider<com.dalsaria.mvparchitecture.viewer.Viewer> viewProvider) {
    this.membersInjector = membersInjector;
    this.viewProvider = viewProvider;
  }

  @Override
  public CoursePresenter get() {
    CoursePresenter instance = new CoursePresenter(viewProvider.get());
    // Field injection runs only after construction, so the constructor cannot rely on injected
    // fields such as the interactor set by the presenter's members injector.
    MembersInjectors.injectMembers(membersInjector, instance);
    return instance;
  }

  public static Factory<CoursePresenter> create(
      MembersInjector<CoursePresenter> membersInjector,
      Provider<com.dalsaria.mvparchitecture.viewer.Viewer> viewProvider) {
    return new AllCourseListPresenter_Factory(membersInjector, viewProvider);
  }
}
