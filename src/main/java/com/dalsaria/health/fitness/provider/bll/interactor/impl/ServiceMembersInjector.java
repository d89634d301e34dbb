package com.dalsaria.health.fitness.provider.bll.interactor.impl;

import com.dalsaria.health.fitness.provider.url.request.UrlBuilder;

import l.b;

import o.a.a;

/**
 * Puts the UrlBuilder provider's value into ApiInteractorImpl's repository field.
 */
public final class ServiceMembersInjector implements b<ApiInteractorImpl> {
  private final a<UrlBuilder> httpClientProvider;

  public ServiceMembersInjector(a<UrlBuilder> httpClientProvider) {
    this.httpClientProvider = httpClientProvider;
  }

  public static b<ApiInteractorImpl> create(a<UrlBuilder> httpClientProvider) {
    return new ServiceMembersInjector(httpClientProvider);
  }

  @Override
  public void injectMembers(ApiInteractorImpl instance) {
    // A null target throws NullPointerException before the field is assigned.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.repository = httpClientProvider.get();
  }
}
