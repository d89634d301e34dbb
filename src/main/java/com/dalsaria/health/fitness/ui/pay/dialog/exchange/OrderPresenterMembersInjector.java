package com.dalsaria.health.fitness.ui.pay.dialog.exchange;

import com.dalsaria.health.fitness.provider.api.PayApi;
import com.dalsaria.health.fitness.provider.api.UserService;

import l.b;
import o.a.a;

/**
 * vipInteractor comes from the PayApi provider and userInteractor from the UserService provider;
 * the field and provider names don't line up, so match them by type.
 */
public final class OrderPresenterMembersInjector implements b<ExchangePresenter> {
  private final a<PayApi> repositoryProvider;

  private final a<UserService> orderRepositoryProvider;

  public OrderPresenterMembersInjector(
      a<PayApi> repositoryProvider,
      a<UserService> orderRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.orderRepositoryProvider = orderRepositoryProvider;
  }

  public static b<ExchangePresenter> create(
      a<PayApi> repositoryProvider,
      a<UserService> orderRepositoryProvider) {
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
