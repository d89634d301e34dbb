/*
 * Builds a TrainingPresenter from the viewer provider and then runs the members injector on it, so
 * the interactor field is filled before the instance is returned; create wraps the two
 * dependencies.
 */
package com.dalsaria.health.fitness.ui.detail.training.presenter;

import com.dalsaria.mvparchitecture.viewer.Viewer;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class TrainingPresenter_Factory implements Factory<TrainingPresenter> {
  private final MembersInjector<TrainingPresenter> membersInjector;
  private final Provider<Viewer> viewProvider;

  public TrainingPresenter_Factory(
      MembersInjector<TrainingPresenter> membersInjector,
      Provider<Viewer> viewProvider) {
    this.membersInjector = membersInjector;
    this.viewProvider = viewProvider;
  }

  @Override
  public TrainingPresenter get() {
    // The viewer from the provider must be a TrainingView, since the presenter constructor casts
    // it.
    TrainingPresenter instance = new TrainingPresenter(viewProvider.get());
    MembersInjectors.injectMembers(membersInjector, instance);
    return instance;
  }

  public static Factory<TrainingPresenter> create(MembersInjector<TrainingPresenter> membersInjector,
      Provider<Viewer> viewProvider) {
    return new TrainingPresenter_Factory(membersInjector, viewProvider);
  }
}
