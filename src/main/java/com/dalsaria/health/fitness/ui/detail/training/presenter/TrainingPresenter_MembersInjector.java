/*
 * Fills the package-private interactor field of a TrainingPresenter from its provider and rejects
 * a null instance with a NullPointerException.
 */
package com.dalsaria.health.fitness.ui.detail.training.presenter;

import com.dalsaria.health.fitness.ui.detail.training.TrainingViewContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TrainingPresenter_MembersInjector implements MembersInjector<TrainingPresenter> {
  private final Provider<TrainingViewContract> interactorProvider;

  public TrainingPresenter_MembersInjector(Provider<TrainingViewContract> interactorProvider) {
    this.interactorProvider = interactorProvider;
  }

  public static MembersInjector<TrainingPresenter> create(
      Provider<TrainingViewContract> interactorProvider) {
    return new TrainingPresenter_MembersInjector(interactorProvider);
  }

  @Override
  public void injectMembers(TrainingPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection asks the provider again, so whether presenters share one interactor depends
    // on how the provider is bound.
    instance.interactor = interactorProvider.get();
  }
}
