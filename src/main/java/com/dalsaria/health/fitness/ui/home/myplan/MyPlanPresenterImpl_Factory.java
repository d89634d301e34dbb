/*
 * Supplies presenters. get constructs a new MyPlanPresenterImpl around the Viewer from
 * viewProvider and runs membersInjector over it before returning, so each call yields a separately
 * built, injected presenter; create is a static shortcut to the constructor.
 */
package com.dalsaria.health.fitness.ui.home.myplan;

import com.dalsaria.mvparchitecture.viewer.Viewer;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class MyPlanPresenterImpl_Factory implements Factory<MyPlanPresenterImpl> {
  private final MembersInjector<MyPlanPresenterImpl> membersInjector;

  private final Provider<Viewer> viewProvider;

  public MyPlanPresenterImpl_Factory(
      MembersInjector<MyPlanPresenterImpl> membersInjector, Provider<Viewer> viewProvider) {
    this.membersInjector = membersInjector;
    this.viewProvider = viewProvider;
  }

  @Override
  public MyPlanPresenterImpl get() {
    return MembersInjectors.injectMembers(
            membersInjector, new MyPlanPresenterImpl(viewProvider.get()));
  }

  public static Factory<MyPlanPresenterImpl> create(
      MembersInjector<MyPlanPresenterImpl> membersInjector,
      Provider<Viewer> viewProvider) {
    return new MyPlanPresenterImpl_Factory(membersInjector, viewProvider);
  }
}
