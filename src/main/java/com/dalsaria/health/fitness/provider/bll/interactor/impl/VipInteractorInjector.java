/*
 * Dagger members injector for VipInteractorImpl: a non-null target gets the UrlBuilder that the
 * provider returns, written straight into its xRequestCreator field.
 */
package com.dalsaria.health.fitness.provider.bll.interactor.impl;

import com.dalsaria.health.fitness.provider.url.request.UrlBuilder;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets VipInteractorImpl.xRequestCreator from the UrlBuilder provider.
 */
public final class VipInteractorInjector implements MembersInjector<VipInteractorImpl> {
  /**
   * Not read at construction; each injectMembers call asks it again, so whether targets share a
   * UrlBuilder depends on the provider.
   */
  private final Provider<UrlBuilder> httpProvider;

  public VipInteractorInjector(Provider<UrlBuilder> httpProvider) {
    this.httpProvider = httpProvider;
  }

  /**
   * Same as the constructor.
   */
  public static MembersInjector<VipInteractorImpl> create(Provider<UrlBuilder> httpProvider) {
    return new VipInteractorInjector(httpProvider);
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
