package com.dalsaria.health.fitness.ui.detail.training;

import com.dalsaria.health.fitness.provider.api.DownloadService;
import com.dalsaria.health.fitness.provider.api.LocalSettingsStore;
import com.dalsaria.health.fitness.provider.api.SplashService;
import com.dalsaria.health.fitness.provider.api.ThemeDetailService;
import com.dalsaria.health.fitness.provider.api.UserService;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills the five service fields of TrainingPresenter from providers. Each field takes the provider
 * of its declared type, even where the field and provider names differ.
 */
public final class TrainingPresenterMembersInjector implements MembersInjector<TrainingPresenter> {
  private final Provider<DownloadService> detailRepoProvider;
  private final Provider<LocalSettingsStore> userRepoProvider;
  private final Provider<SplashService> themeRepoProvider;
  private final Provider<ThemeDetailService> uploadRecordApiProvider;
  private final Provider<UserService> trainingApiProvider;

  public TrainingPresenterMembersInjector(
      Provider<DownloadService> detailRepoProvider,
      Provider<LocalSettingsStore> userRepoProvider,
      Provider<SplashService> themeRepoProvider,
      Provider<ThemeDetailService> uploadRecordApiProvider,
      Provider<UserService> trainingApiProvider) {
    this.detailRepoProvider = detailRepoProvider;
    this.userRepoProvider = userRepoProvider;
    this.themeRepoProvider = themeRepoProvider;
    this.uploadRecordApiProvider = uploadRecordApiProvider;
    this.trainingApiProvider = trainingApiProvider;
  }

  @Override
  public void injectMembers(TrainingPresenter instance) {
    // A null instance is rejected with a NullPointerException, so no provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider's get() is called once per injection. The assignments do not depend on each
    // other, so their order does not matter.
    instance.detailRepository = detailRepoProvider.get();
    instance.userRepository = userRepoProvider.get();
    instance.themeRepository = themeRepoProvider.get();
    instance.uploadRecordApi = uploadRecordApiProvider.get();
    instance.trainingApi = trainingApiProvider.get();
  }

  public static MembersInjector<TrainingPresenter> create(
      Provider<DownloadService> detailRepoProvider,
      Provider<LocalSettingsStore> userRepoProvider,
      Provider<SplashService> themeRepoProvider,
      Provider<ThemeDetailService> uploadRecordApiProvider,
      Provider<UserService> trainingApiProvider) {
    return new TrainingPresenterMembersInjector(
        detailRepoProvider, userRepoProvider, themeRepoProvider, uploadRecordApiProvider, trainingApiProvider);
  }
}
