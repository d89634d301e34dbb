package com.dalsaria.health.fitness.ui.home;

import com.dalsaria.health.fitness.provider.api.HomeService;
import com.dalsaria.health.fitness.provider.api.LocalSettingsStore;
import com.dalsaria.health.fitness.provider.api.MyPlanService;

import l.b;

import o.a.a;

/**
 * Fills HomePresenter's package-private repository fields from the given providers. Each provider
 * is asked once per injection, so a new instance gets values fresh from each provider.
 */
public final class HomePresenterMembersInjector implements b<HomePresenter> {
  private final a<HomeService> fitnessRepositoryProvider;

  private final a<LocalSettingsStore> homeRepositoryProvider;

  private final a<MyPlanService> planRepositoryProvider;

  public HomePresenterMembersInjector(
      a<HomeService> fitnessRepositoryProvider,
      a<LocalSettingsStore> homeRepositoryProvider,
      a<MyPlanService> planRepositoryProvider) {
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
  public static b<HomePresenter> create(
      a<HomeService> fitnessRepositoryProvider,
      a<LocalSettingsStore> homeRepositoryProvider,
      a<MyPlanService> planRepositoryProvider) {
    return new HomePresenterMembersInjector(
        fitnessRepositoryProvider, homeRepositoryProvider, planRepositoryProvider);
  }
}
