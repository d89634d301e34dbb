/*
 * Dagger member injector that writes one PrefsWrapper from its provider into the prefs field of a
 * UserTokenInteractor, after rejecting a null target with NullPointerException. get() is called
 * again on every injectMembers call.
 */
package com.dalsaria.health.fitness.provider.bll.interactor.impl;

import com.dalsaria.health.fitness.provider.dal.prefs.PrefsWrapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserTokenInteractorInjector implements MembersInjector<UserTokenInteractor> {
  private final Provider<PrefsWrapper> prefsProvider;

  public UserTokenInteractorInjector(Provider<PrefsWrapper> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  public static MembersInjector<UserTokenInteractor> create(Provider<PrefsWrapper> prefsProvider) {
    return new UserTokenInteractorInjector(prefsProvider);
  }

  @Override
  public void injectMembers(UserTokenInteractor instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.prefs = prefsProvider.get();
  }
}
