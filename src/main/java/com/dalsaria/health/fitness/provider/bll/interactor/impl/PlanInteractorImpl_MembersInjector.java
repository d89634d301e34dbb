package com.dalsaria.health.fitness.provider.bll.interactor.impl;

import com.dalsaria.health.fitness.provider.dal.file.FileLocator;
import com.dalsaria.health.fitness.provider.url.request.UrlBuilder;

import l.b;

import o.a.a;

/**
 * Copies the provider values into PlanInteractorImpl's package-private fields.
 */
public final class PlanInteractorImpl_MembersInjector implements b<PlanInteractorImpl> {
  private final a<UrlBuilder> httpClientProvider;

  private final a<FileLocator> fileManagerProvider;

  public PlanInteractorImpl_MembersInjector(
      a<UrlBuilder> httpClientProvider, a<FileLocator> fileManagerProvider) {
    this.httpClientProvider = httpClientProvider;
    this.fileManagerProvider = fileManagerProvider;
  }

  public static b<PlanInteractorImpl> create(
      a<UrlBuilder> httpClientProvider, a<FileLocator> fileManagerProvider) {
    return new PlanInteractorImpl_MembersInjector(httpClientProvider, fileManagerProvider);
  }

  @Override
  public void injectMembers(PlanInteractorImpl instance) {
    // A null target fails with NullPointerException before either field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Values are taken from the providers at injection time, once per call.
    instance.httpClient = httpClientProvider.get();
    instance.fileManager = fileManagerProvider.get();
  }
}
