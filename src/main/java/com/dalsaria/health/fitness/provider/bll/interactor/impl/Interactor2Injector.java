package com.dalsaria.health.fitness.provider.bll.interactor.impl;

import com.dalsaria.health.fitness.provider.url.request.UrlBuilder;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets VipInteractorImpl.xRequestCreator from the UrlBuilder provider.
 */
public final class Interactor2Injector implements MembersInjector<VipInteractorImpl> {
  private final Provider<UrlBuilder> httpProvider;

  public Interactor2Injector(Provider<UrlBuilder> httpProvider) {
    this.httpProvider = httpProvider;
  }

  public static MembersInjector<VipInteractorImpl> create(Provider<UrlBuilder> httpProvider) {
    return new Interactor2Injector(httpProvider);
  }

  @Override
  public void injectMembers(VipInteractorImpl instance) {
    // A null target throws before the provider is read.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.xRequestCreator = httpProvider.get();
  }
}
