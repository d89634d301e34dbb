/*
 * Fills an ExchangeDialog's presenter and userPresenter fields from two providers fixed at
 * construction, and create is a static shortcut for the constructor. injectMembers first rejects a
 * null dialog with NullPointerException, then assigns the ExchangePresenter and the UserPresenter,
 * so the dialog can use both fields only after injection.
 */
package com.dalsaria.health.fitness.ui.pay.dialog.exchange;

import com.dalsaria.health.fitness.ui.user.UserPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OrderMembersInjector implements MembersInjector<ExchangeDialog> {
  private final Provider<ExchangePresenter> orderPresenterProvider;

  private final Provider<UserPresenter> accountPresenterProvider;

  public OrderMembersInjector(
      Provider<ExchangePresenter> orderPresenterProvider,
      Provider<UserPresenter> accountPresenterProvider) {
    this.orderPresenterProvider = orderPresenterProvider;
    this.accountPresenterProvider = accountPresenterProvider;
  }

  public static MembersInjector<ExchangeDialog> create(
      Provider<ExchangePresenter> orderPresenterProvider,
      Provider<UserPresenter> accountPresenterProvider) {
    return new OrderMembersInjector(orderPresenterProvider, accountPresenterProvider);
  }

  @Override
  public void injectMembers(ExchangeDialog instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // If orderPresenterProvider.get throws, neither field is written. If the second get throws,
    // only presenter has been set.
    instance.presenter = orderPresenterProvider.get();
    instance.userPresenter = accountPresenterProvider.get();
  }
}
