package com.dalsaria.health.fitness.ui.pay;

import com.dalsaria.health.fitness.ui.user.UserPresenter;

import l.b;
import o.a.a;

/**
 * Fills VipPayActivity's vipPayPresenter and userPresenter from the two providers given at
 * construction.
 */
public final class VipPayActivityMembersInjector implements b<VipPayActivity> {
  private final a<PayPresenterImpl> vipPayPresenterProvider;

  private final a<UserPresenter> accountPresenterProvider;

  public VipPayActivityMembersInjector(
      a<PayPresenterImpl> vipPayPresenterProvider,
      a<UserPresenter> accountPresenterProvider) {
    this.vipPayPresenterProvider = vipPayPresenterProvider;
    this.accountPresenterProvider = accountPresenterProvider;
  }

  public static b<VipPayActivity> create(
      a<PayPresenterImpl> vipPayPresenterProvider,
      a<UserPresenter> accountPresenterProvider) {
    return new VipPayActivityMembersInjector(vipPayPresenterProvider, accountPresenterProvider);
  }

  @Override
  public void injectMembers(VipPayActivity instance) {
    // A null target throws before either provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get() on both providers in this order, the pay presenter first and then
    // the user presenter.
    instance.vipPayPresenter = vipPayPresenterProvider.get();
    instance.userPresenter = accountPresenterProvider.get();
  }
}
