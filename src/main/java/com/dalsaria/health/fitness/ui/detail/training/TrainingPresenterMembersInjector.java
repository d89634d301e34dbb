/*
 * Holds one provider per service. On each injectMembers call it asks every provider for a value
 * and assigns it straight into the presenter's package-private fields, in the order download,
 * settings, splash, upload-record, user. The factory calls it once per presenter it builds, so
 * whether presenters share service instances depends on the providers passed in. The constructor
 * and create take the providers in the same order, and since each has a different type, a swapped
 * argument fails to compile.
 */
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
 * of its declared type.
 */
public final class TrainingPresenterMembersInjector implements MembersInjector<TrainingPresenter> {
  private final Provider<DownloadService> downloadServiceProvider;
  private final Provider<LocalSettingsStore> settingsStoreProvider;
  private final Provider<SplashService> splashServiceProvider;
  private final Provider<ThemeDetailService> uploadRecordApiProvider;
  private final Provider<UserService> userServiceProvider;

  public TrainingPresenterMembersInjector(
      Provider<DownloadService> downloadServiceProvider,
      Provider<LocalSettingsStore> settingsStoreProvider,
      Provider<SplashService> splashServiceProvider,
      Provider<ThemeDetailService> uploadRecordApiProvider,
      Provider<UserService> userServiceProvider) {
    this.downloadServiceProvider = downloadServiceProvider;
    this.settingsStoreProvider = settingsStoreProvider;
    this.splashServiceProvider = splashServiceProvider;
    this.uploadRecordApiProvider = uploadRecordApiProvider;
    this.userServiceProvider = userServiceProvider;
  }

  @Override
  public void injectMembers(TrainingPresenter instance) {
    // The null check comes before any provider is asked, so a null instance throws without get()
    // being called on any of them.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Every injection calls get() again; this class caches none of the values.
    instance.downloadService = downloadServiceProvider.get();
    instance.settingsStore = settingsStoreProvider.get();
    instance.splashService = splashServiceProvider.get();
    instance.uploadRecordApi = uploadRecordApiProvider.get();
    instance.userService = userServiceProvider.get();
  }

  /**
   * Static counterpart of the constructor, typed as the MembersInjector interface.
   */
  public static MembersInjector<TrainingPresenter> create(
      Provider<DownloadService> downloadServiceProvider,
      Provider<LocalSettingsStore> settingsStoreProvider,
      Provider<SplashService> splashServiceProvider,
      Provider<ThemeDetailService> uploadRecordApiProvider,
      Provider<UserService> userServiceProvider) {
    return new TrainingPresenterMembersInjector(
        downloadServiceProvider, settingsStoreProvider, splashServiceProvider, uploadRecordApiProvider, userServiceProvider);
  }
}
