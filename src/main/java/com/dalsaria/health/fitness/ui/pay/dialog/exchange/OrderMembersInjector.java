package com.dalsaria.health.fitness.ui.pay.dialog.exchange;

import com.dalsaria.health.fitness.ui.user.UserPresenter;

import l.b;
import o.a.a;

/**
 * Targets ExchangeDialog rather than anything named Order: presenter4 gets an ExchangePresenter
 * and userPresenter gets a UserPresenter.
 */
public final class OrderMembersInjector implements b<ExchangeDialog> {
  private final a<ExchangePresenter> orderPresenterProvider;

  private final a<UserPresenter> accountPresenterProvider;

  public OrderMembersInjector(
      a<ExchangePresenter> orderPresenterProvider,
      a<UserPresenter> accountPresenterProvider) {
    this.orderPresenterProvider = orderPresenterProvider;
    this.accountPresenterProvider = accountPresenterProvider;
  }

  public static b<ExchangeDialog> create(
      a<ExchangePresenter> orderPresenterProvider,
      a<UserPresenter> accountPresenterProvider) {
    return new OrderMembersInjector(orderPresenterProvider, accountPresenterProvider);
  }

  @Override
  public void injectMembers(ExchangeDialog instance) {
    // A null target throws before either provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter4 = orderPresenterProvider.get();
    instance.userPresenter = accountPresenterProvider.get();
  }
}
