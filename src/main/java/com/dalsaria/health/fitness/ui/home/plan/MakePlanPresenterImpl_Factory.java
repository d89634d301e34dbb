/*
 * Builds a new MakePlanPresenter2 on each get call. The constructor receives the Viewer from its
 * provider, then the members injector fills in the service field before the presenter is returned.
 */
package com.dalsaria.health.fitness.ui.home.plan;

import com.dalsaria.mvparchitecture.viewer.Viewer;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class MakePlanPresenterImpl_Factory implements Factory<MakePlanPresenter2> {
  private final MembersInjector<MakePlanPresenter2> membersInjector;
  private final Provider<Viewer> viewProvider;

  public MakePlanPresenterImpl_Factory(MembersInjector<MakePlanPresenter2> membersInjector,
      Provider<Viewer> viewProvider) {
    this.membersInjector = membersInjector;
    this.viewProvider = viewProvider;
  }

  @Override
  public MakePlanPresenter2 get() {
    // Construction must come before injection because planRepository is a field, not a constructor
    // argument.
    return MembersInjectors.injectMembers(membersInjector, new MakePlanPresenter2(viewProvider.get()));
  }

  public static Factory<MakePlanPresenter2> create(
      MembersInjector<MakePlanPresenter2> membersInjector,
      Provider<Viewer> viewProvider) {
    return new MakePlanPresenterImpl_Factory(membersInjector, viewProvider);
  }
}
