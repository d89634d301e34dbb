/*
 * Dagger member injector that fills the httpClient field of an AiRecordInteractor from one
 * UrlBuilder provider. It calls get() once per injectMembers call and rejects a null instance with
 * NullPointerException before touching the field.
 */
package com.dalsaria.health.fitness.provider.bll.interactor.impl;

import com.dalsaria.health.fitness.provider.url.request.UrlBuilder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AiRecordInteractorInjector implements MembersInjector<AiRecordInteractor> {
  private final Provider<UrlBuilder> httpProvider;

  public AiRecordInteractorInjector(Provider<UrlBuilder> httpProvider) {
    this.httpProvider = httpProvider;
  }

  public static MembersInjector<AiRecordInteractor> create(Provider<UrlBuilder> httpProvider) {
    return new AiRecordInteractorInjector(httpProvider);
  }

  @Override
  public void injectMembers(AiRecordInteractor instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.httpClient = httpProvider.get();
  }
}
