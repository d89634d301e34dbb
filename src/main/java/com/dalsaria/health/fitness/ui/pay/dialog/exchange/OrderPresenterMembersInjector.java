/*
 * Completes an ExchangePresenter after construction by assigning its two interactor fields from
 * providers captured in the constructor, and create simply forwards to that constructor. A null
 * presenter makes injectMembers throw NullPointerException before either provider is consulted.
 */
package com.dalsaria.health.fitness.ui.pay.dialog.exchange;

import com.dalsaria.health.fitness.provider.api.PayApi;
import com.dalsaria.health.fitness.provider.api.UserService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * vipInteractor comes from the PayApi provider and userInteractor from the UserService provider.
 */
public final class OrderPresenterMembersInjector implements MembersInjector<ExchangePresenter> {
  private final Provider<PayApi> vipInteractorProvider;

  private final Provider<UserService> userInteractorProvider;

  public OrderPresenterMembersInjector(
      Provider<PayApi> vipInteractorProvider,
      Provider<UserService> userInteractorProvider) {
    this.vipInteractorProvider = vipInteractorProvider;
    this.userInteractorProvider = userInteractorProvider;
  }

  public static MembersInjector<ExchangePresenter> create(
      Provider<PayApi> vipInteractorProvider,
      Provider<UserService> userInteractorProvider) {
    return new OrderPresenterMembersInjector(vipInteractorProvider, userInteractorProvider);
  }

  @Override
  public void injectMembers(ExchangePresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // vipInteractor is set before userInteractor. If the first provider throws, neither field
    // changes; if the second throws, only vipInteractor has been set.
    instance.vipInteractor = vipInteractorProvider.get();
    instance.userInteractor = userInteractorProvider.get();
  }
}
