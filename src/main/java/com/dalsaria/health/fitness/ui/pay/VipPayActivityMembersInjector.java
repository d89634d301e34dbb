/*
 * Fills a VipPayActivity's two presenter fields from Dagger providers kept since construction, and
 * create is a static shortcut for the constructor. injectMembers throws NullPointerException on a
 * null activity before it touches any provider, then sets vipPayPresenter and userPresenter in
 * that order.
 */
package com.dalsaria.health.fitness.ui.pay;

import com.dalsaria.health.fitness.ui.user.UserPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VipPayActivityMembersInjector implements MembersInjector<VipPayActivity> {
  private final Provider<PayPresenterImpl> vipPayPresenterProvider;

  private final Provider<UserPresenter> accountPresenterProvider;

  public VipPayActivityMembersInjector(
      Provider<PayPresenterImpl> vipPayPresenterProvider,
      Provider<UserPresenter> accountPresenterProvider) {
    this.vipPayPresenterProvider = vipPayPresenterProvider;
    this.accountPresenterProvider = accountPresenterProvider;
  }

  public static MembersInjector<VipPayActivity> create(
      Provider<PayPresenterImpl> vipPayPresenterProvider,
      Provider<UserPresenter> accountPresenterProvider) {
    return new VipPayActivityMembersInjector(vipPayPresenterProvider, accountPresenterProvider);
  }

  @Override
  public void injectMembers(VipPayActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each field takes whatever its provider's get returns at injection time. If the first get
    // throws, userPresenter stays unassigned.
    instance.vipPayPresenter = vipPayPresenterProvider.get();
    instance.userPresenter = accountPresenterProvider.get();
  }
}
