/*
 * Dagger factory that builds a PlanDetailPresenter from the provided Viewer and then runs the
 * members injector on it, so planRepository is set before get() returns. create() only wraps the
 * two providers in a new factory.
 */
package com.dalsaria.health.fitness.ui.home.plandetail;

import com.dalsaria.mvparchitecture.viewer.Viewer;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class PlanDetailPresenterFactory implements Factory<PlanDetailPresenter> {
  private final MembersInjector<PlanDetailPresenter> membersInjector;
  private final Provider<Viewer> viewProvider;

  public PlanDetailPresenterFactory(
      MembersInjector<PlanDetailPresenter> membersInjector,
      Provider<Viewer> viewProvider) {
    this.membersInjector = membersInjector;
    this.viewProvider = viewProvider;
  }

  @Override
  public PlanDetailPresenter get() {
    // Each get() call builds a new presenter and asks viewProvider for a Viewer again.
    // MembersInjectors.injectMembers applies membersInjector to the presenter and returns it.
    return MembersInjectors.injectMembers(membersInjector, new PlanDetailPresenter(viewProvider.get()));
  }

  public static Factory<PlanDetailPresenter> create(
      MembersInjector<PlanDetailPresenter> membersInjector,
      Provider<Viewer> viewProvider) {
    return new PlanDetailPresenterFactory(membersInjector, viewProvider);
  }
}
