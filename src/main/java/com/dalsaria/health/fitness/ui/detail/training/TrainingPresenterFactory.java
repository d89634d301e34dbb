package com.dalsaria.health.fitness.ui.detail.training;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Builds a TrainingPresenter from the view supplied by viewProvider. Its service fields are
 * then filled by the members injector before it is returned.
 */
public final class TrainingPresenterFactory implements Factory<TrainingPresenter> {
  private final MembersInjector<TrainingPresenter> membersInjector;
  private final Provider<com.dalsaria.mvparchitecture.viewer.Viewer> viewProvider;

  public TrainingPresenterFactory(
      MembersInjector<TrainingPresenter> membersInjector,
      Provider<com.dalsaria.mvparchitecture.viewer.Viewer> viewProvider) {
    this.membersInjector = membersInjector;
    this.viewProvider = viewProvider;
  }

  @Override
  public TrainingPresenter get() {
    // Construction comes before injection, so the constructor cannot use the service fields.
    return MembersInjectors.injectMembers(
        membersInjector, new TrainingPresenter(viewProvider.get()));
  }

  public static Factory<TrainingPresenter> create(
      MembersInjector<TrainingPresenter> membersInjector,
      Provider<com.dalsaria.mvparchitecture.viewer.Viewer> viewProvider) {
    return new TrainingPresenterFactory(membersInjector, viewProvider);
  }
}
