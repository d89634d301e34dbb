/*
 * Dagger members injector for SplashInteractorImpl: it holds a PrefsWrapper provider and a
 * UrlBuilder provider, and each injectMembers call writes their values into the target's
 * prefsStore and httpClient fields.
 */
package com.dalsaria.health.fitness.provider.bll.interactor.impl;

import com.dalsaria.health.fitness.provider.dal.prefs.PrefsWrapper;
import com.dalsaria.health.fitness.provider.url.request.UrlBuilder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashInteractorImpl_MembersInjector implements MembersInjector<SplashInteractorImpl> {
  private final Provider<PrefsWrapper> prefsStoreProvider;

  private final Provider<UrlBuilder> httpClientProvider;

  public SplashInteractorImpl_MembersInjector(
      Provider<PrefsWrapper> prefsStoreProvider, Provider<UrlBuilder> httpClientProvider) {
    this.prefsStoreProvider = prefsStoreProvider;
    this.httpClientProvider = httpClientProvider;
  }

  public static MembersInjector<SplashInteractorImpl> create(
      Provider<PrefsWrapper> prefsStoreProvider, Provider<UrlBuilder> httpClientProvider) {
    return new SplashInteractorImpl_MembersInjector(prefsStoreProvider, httpClientProvider);
  }

  @Override
  public void injectMembers(SplashInteractorImpl instance) {
    // A null target fails immediately with a NullPointerException, so neither field is assigned.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is queried once per call, prefsStore first and then httpClient.
    instance.prefsStore = prefsStoreProvider.get();
    instance.httpClient = httpClientProvider.get();
  }
}
