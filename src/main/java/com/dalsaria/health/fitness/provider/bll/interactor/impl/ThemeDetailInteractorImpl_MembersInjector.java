/*
 * Dagger members injector for ThemeDetailInteractorImpl: it holds one UrlBuilder provider, and
 * each injectMembers call stores the provider's value into the target's package-private httpClient
 * field.
 */
package com.dalsaria.health.fitness.provider.bll.interactor.impl;

import com.dalsaria.health.fitness.provider.url.request.UrlBuilder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ThemeDetailInteractorImpl_MembersInjector
    implements MembersInjector<ThemeDetailInteractorImpl> {
  private final Provider<UrlBuilder> httpClientProvider;

  public ThemeDetailInteractorImpl_MembersInjector(Provider<UrlBuilder> httpClientProvider) {
    this.httpClientProvider = httpClientProvider;
  }

  public static MembersInjector<ThemeDetailInteractorImpl> create(Provider<UrlBuilder> httpClientProvider) {
    return new ThemeDetailInteractorImpl_MembersInjector(httpClientProvider);
  }

  @Override
  public void injectMembers(ThemeDetailInteractorImpl instance) {
    // A null target is rejected with a NullPointerException before the assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.httpClient = httpClientProvider.get();
  }
}
