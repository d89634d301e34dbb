package com.dalsaria.health.fitness.ui.home;

import com.dalsaria.health.fitness.provider.api.HomeService;
import com.dalsaria.health.fitness.provider.api.LocalSettingsStore;
import com.dalsaria.health.fitness.provider.api.MyPlanService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills HomePresenter's package-private repository fields from the given providers. Each provider
 * is asked once per injection, so a new instance gets values fresh from each provider.
 */
public final class HomePresenterMembersInjector implements MembersInjector<HomePresenter> {
  private final Provider<HomeService> fitnessRepositoryProvider;

  private final Provider<LocalSettingsStore> homeRepositoryProvider;

  private final Provider<MyPlanService> planRepositoryProvider;

  public HomePresenterMembersInjector(
      Provider<HomeService> fitnessRepositoryProvider,
      Provider<LocalSettingsStore> homeRepositoryProvider,
      Provider<MyPlanService> planRepositoryProvider) {
    this.fitnessRepositoryProvider = fitnessRepositoryProvider;
    this.homeRepositoryProvider = homeRepositoryProvider;
    this.planRepositoryProvider = planRepositoryProvider;
  }

  @Override
  public void injectMembers(HomePresenter instance) {
    // A null instance is rejected with a NullPointerException rather than being silently ignored.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.fitnessRepository = fitnessRepositoryProvider.get();
    instance.homeRepository = homeRepositoryProvider.get();
    instance.planRepository = planRepositoryProvider.get();
  }

  /**
   * Static entry point equivalent to the constructor.
   */
  public static MembersInjector<HomePresenter> create(
      Provider<HomeService> fitnessRepositoryProvider,
      Provider<LocalSettingsStore> homeRepositoryProvider,
      Provider<MyPlanService> planRepositoryProvider) {
    return new HomePresenterMembersInjector(
        fitnessRepositoryProvider, homeRepositoryProvider, planRepositoryProvider);
  }
}
