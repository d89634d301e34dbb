package com.dalsaria.health.fitness.provider.bll.interactor.impl;

import com.dalsaria.health.fitness.provider.url.request.UrlBuilder;

import l.b;

import o.a.a;

/**
 * Fills ThemeDetailInteractorImpl's only injected field, httpClient.
 */
public final class ThemeDetailInteractorImpl_MembersInjector
    implements b<ThemeDetailInteractorImpl> {
  private final a<UrlBuilder> httpClientProvider;

  public ThemeDetailInteractorImpl_MembersInjector(a<UrlBuilder> httpClientProvider) {
    this.httpClientProvider = httpClientProvider;
  }

  public static b<ThemeDetailInteractorImpl> create(a<UrlBuilder> httpClientProvider) {
    return new ThemeDetailInteractorImpl_MembersInjector(httpClientProvider);
  }

  @Override
  public void injectMembers(ThemeDetailInteractorImpl instance) {
    // A null target throws NullPointerException before httpClient is assigned.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.httpClient = httpClientProvider.get();
  }
}
