package com.dalsaria.health.fitness.ui.login;

import com.dalsaria.health.fitness.ui.user.UserPresenter;

import l.b;
import o.a.a;

/**
 * Fills LoginActivity.userPresenter from presenterProvider, so that field must be reachable from
 * this package.
 */
public final class LoginActivityMembersInjector implements b<LoginActivity> {
  private final a<UserPresenter> presenterProvider;

  public LoginActivityMembersInjector(a<UserPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static b<LoginActivity> create(a<UserPresenter> presenterProvider) {
    return new LoginActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // A null target throws here, before presenterProvider.get() is ever called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userPresenter = presenterProvider.get();
  }
}
