/*
 * Sets the vipPayInteractor field of a PayPresenterImpl to the PayApi from repositoryProvider, and
 * create is a static shortcut for the constructor. A null presenter raises NullPointerException
 * before the provider is asked, so no PayApi is requested for it.
 */
package com.dalsaria.health.fitness.ui.pay;

import com.dalsaria.health.fitness.provider.api.PayApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VipPayPresenterMembersInjector implements MembersInjector<PayPresenterImpl> {
  private final Provider<PayApi> repositoryProvider;

  public VipPayPresenterMembersInjector(Provider<PayApi> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<PayPresenterImpl> create(Provider<PayApi> repositoryProvider) {
    return new VipPayPresenterMembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(PayPresenterImpl instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.vipPayInteractor = repositoryProvider.get();
  }
}
