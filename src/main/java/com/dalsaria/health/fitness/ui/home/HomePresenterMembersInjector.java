/*
 * Dagger members injector that assigns HomePresenter's three package-visible service fields from
 * their providers, once per injectMembers call.
 */
package com.dalsaria.health.fitness.ui.home;

import com.dalsaria.health.fitness.provider.api.HomeService;
import com.dalsaria.health.fitness.provider.api.LocalSettingsStore;
import com.dalsaria.health.fitness.provider.api.MyPlanService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomePresenterMembersInjector implements MembersInjector<HomePresenter> {
  private final Provider<HomeService> homeServiceProvider;

  private final Provider<LocalSettingsStore> settingsStoreProvider;

  private final Provider<MyPlanService> myPlanServiceProvider;

  public HomePresenterMembersInjector(
      Provider<HomeService> homeServiceProvider,
      Provider<LocalSettingsStore> settingsStoreProvider,
      Provider<MyPlanService> myPlanServiceProvider) {
    this.homeServiceProvider = homeServiceProvider;
    this.settingsStoreProvider = settingsStoreProvider;
    this.myPlanServiceProvider = myPlanServiceProvider;
  }

  @Override
  public void injectMembers(HomePresenter instance) {
    // Fails before any provider is consulted, so a null target leaves no provider called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is asked anew on every injection, so whether presenters share a service
    // instance depends only on how the provider is scoped.
    instance.homeService = homeServiceProvider.get();
    instance.settingsStore = settingsStoreProvider.get();
    instance.myPlanService = myPlanServiceProvider.get();
  }

  /**
   * Static factory used to wire the injector; it only forwards the three providers to the
   * constructor.
   */
  public static MembersInjector<HomePresenter> create(
      Provider<HomeService> homeServiceProvider,
      Provider<LocalSettingsStore> settingsStoreProvider,
      Provider<MyPlanService> myPlanServiceProvider) {
    return new HomePresenterMembersInjector(
        homeServiceProvider, settingsStoreProvider, myPlanServiceProvider);
  }
}
