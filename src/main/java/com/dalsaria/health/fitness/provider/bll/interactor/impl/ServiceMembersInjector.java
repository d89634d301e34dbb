/*
 * Dagger members injector for ApiInteractorImpl: it holds a single UrlBuilder provider, and on
 * each injectMembers call it stores the provider's value into the target's repository field.
 */
package com.dalsaria.health.fitness.provider.bll.interactor.impl;

import com.dalsaria.health.fitness.provider.url.request.UrlBuilder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ServiceMembersInjector implements MembersInjector<ApiInteractorImpl> {
  private final Provider<UrlBuilder> httpClientProvider;

  public ServiceMembersInjector(Provider<UrlBuilder> httpClientProvider) {
    this.httpClientProvider = httpClientProvider;
  }

  public static MembersInjector<ApiInteractorImpl> create(Provider<UrlBuilder> httpClientProvider) {
    return new ServiceMembersInjector(httpClientProvider);
  }

  @Override
  public void injectMembers(ApiInteractorImpl instance) {
    // A null target is rejected with a NullPointerException before any assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The UrlBuilder from httpClientProvider is what lands in the field named repository, which
    // must stay reachable from this package.
    instance.repository = httpClientProvider.get();
  }
}
