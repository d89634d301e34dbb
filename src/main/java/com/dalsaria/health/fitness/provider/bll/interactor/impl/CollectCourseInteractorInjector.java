/*
 * Dagger members injector for CollectCourseInteractorImpl: injectMembers rejects a null target,
 * then stores whatever the UrlBuilder provider's get returns in the target's xRequestCreator
 * field.
 */
package com.dalsaria.health.fitness.provider.bll.interactor.impl;

import com.dalsaria.health.fitness.provider.url.request.UrlBuilder;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets CollectCourseInteractorImpl.xRequestCreator from the UrlBuilder provider.
 */
public final class CollectCourseInteractorInjector implements MembersInjector<CollectCourseInteractorImpl> {
  /**
   * Asked on every injectMembers call, so the provider decides whether injected targets share one
   * UrlBuilder.
   */
  private final Provider<UrlBuilder> httpProvider;

  public CollectCourseInteractorInjector(Provider<UrlBuilder> httpProvider) {
    this.httpProvider = httpProvider;
  }

  /**
   * Factory with the same effect as the constructor.
   */
  public static MembersInjector<CollectCourseInteractorImpl> create(Provider<UrlBuilder> httpProvider) {
    return new CollectCourseInteractorInjector(httpProvider);
  }

  @Override
  public void injectMembers(CollectCourseInteractorImpl instance) {
    // A null target throws before the provider is read.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.xRequestCreator = httpProvider.get();
  }
}
