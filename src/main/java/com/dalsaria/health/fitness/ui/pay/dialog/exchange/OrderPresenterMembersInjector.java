package com.dalsaria.health.fitness.ui.pay.dialog.exchange;

import com.dalsaria.health.fitness.provider.api.PayApi;
import com.dalsaria.health.fitness.provider.api.UserService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * vipInteractor comes from the PayApi provider and userInteractor from the UserService provider;
 * the field and provider names don't line up, so match them by type.
 */
public final class OrderPresenterMembersInjector implements MembersInjector<ExchangePresenter> {
  private final Provider<PayApi> repositoryProvider;

  private final Provider<UserService> orderRepositoryProvider;

  public OrderPresenterMembersInjector(
      Provider<PayApi> repositoryProvider,
      Provider<UserService> orderRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.orderRepositoryProvider = orderRepositoryProvider;
  }

  public static MembersInjector<ExchangePresenter> create(
      Provider<PayApi> repositoryProvider,
      Provider<UserService> orderRepositoryProvider) {
    return new OrderPresenterMembersInjector(repositoryProvider, orderRepositoryProvider);
  }

  @Override
  public void injectMembers(ExchangePresenter instance) {
    // A null target throws before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.vipInteractor = repositoryProvider.get();
    instance.userInteractor = orderRepositoryProvider.get();
  }
}
