package com.dalsaria.health.fitness.ui.detail.training;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Builds a TrainingPresenter from the view supplied by contextProvider. Its service fields are
 * then filled by the members injector before it is returned.
 */
public final class TrainingPresenterFactory implements Factory<TrainingPresenter> {
  private final MembersInjector<TrainingPresenter> membersInjector;
  private final Provider<com.dalsaria.mvparchitecture.viewer.Viewer> contextProvider;

  public TrainingPresenterFactory(
      MembersInjector<TrainingPresenter> membersInjector,
      Provider<com.dalsaria.mvparchitecture.viewer.Viewer> contextProvider) {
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
      MembersInjector<TrainingPresenter> membersInjector,
      Provider<com.dalsaria.mvparchitecture.viewer.Viewer> contextProvider) {
    return new TrainingPresenterFactory(membersInjector, contextProvider);
  }
}
