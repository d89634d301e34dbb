/*
 * Supplies a LoginActivity with its user presenter. create wraps the given Provider. injectMembers
 * rejects a null activity with NullPointerException and then assigns presenterProvider.get() to
 * the activity's userPresenter field, so that field is set only once injectMembers has run.
 */
package com.dalsaria.health.fitness.ui.login;

import com.dalsaria.health.fitness.ui.user.UserPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginActivityMembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<UserPresenter> presenterProvider;

  public LoginActivityMembersInjector(Provider<UserPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<LoginActivity> create(Provider<UserPresenter> presenterProvider) {
    return new LoginActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userPresenter = presenterProvider.get();
  }
}
