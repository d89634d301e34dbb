package com.dalsaria.health.fitness.ui.detail.training;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import o.a.a;

/**
 * Builds a TrainingPresenter from the view supplied by contextProvider. Its service fields are
 * then filled by the members injector before it is returned.
 */
public final class TrainingPresenterFactory implements Factory<TrainingPresenter> {
  private final l.b<TrainingPresenter> membersInjector;
  private final a<com.dalsaria.mvparchitecture.viewer.Viewer> contextProvider;

  public TrainingPresenterFactory(
      l.b<TrainingPresenter> membersInjector,
      a<com.dalsaria.mvparchitecture.viewer.Viewer> contextProvider) {
    this.membersInjector = membersInjector;
    this.contextProvider = contextProvider;
  }

  @Override
  public TrainingPresenter get() {
    // Construction comes before injection, so the constructor cannot use the service fields.
    return MembersInjectors.injectMembers(
        membersInjector, new TrainingPresenter(contextProvider.get()));
  }

  public static Factory<TrainingPresenter> create(
      l.b<TrainingPresenter> membersInjector,
      a<com.dalsaria.mvparchitecture.viewer.Viewer> contextProvider) {
    return new TrainingPresenterFactory(membersInjector, contextProvider);
  }
}
