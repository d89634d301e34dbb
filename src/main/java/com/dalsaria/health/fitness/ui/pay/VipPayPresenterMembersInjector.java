package com.dalsaria.health.fitness.ui.pay;

import com.dalsaria.health.fitness.provider.api.PayApi;

import l.b;
import o.a.a;

public final class VipPayPresenterMembersInjector implements b<PayPresenterImpl> {
  private final a<PayApi> repositoryProvider;

  public VipPayPresenterMembersInjector(a<PayApi> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static b<PayPresenterImpl> create(a<PayApi> repositoryProvider) {
    return new VipPayPresenterMembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(PayPresenterImpl instance) {
    // A null target throws before the provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.vipPayInteractor = repositoryProvider.get();
  }
}
