/*
 * Dagger members injector for PlanInteractorImpl: it keeps one provider per injected dependency,
 * and each injectMembers call assigns whatever those providers return straight into the target's
 * package-private httpClient and fileManager fields.
 */
package com.dalsaria.health.fitness.provider.bll.interactor.impl;

import com.dalsaria.health.fitness.provider.dal.file.FileLocator;
import com.dalsaria.health.fitness.provider.url.request.UrlBuilder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlanInteractorImpl_MembersInjector implements MembersInjector<PlanInteractorImpl> {
  private final Provider<UrlBuilder> httpClientProvider;

  private final Provider<FileLocator> fileManagerProvider;

  public PlanInteractorImpl_MembersInjector(
      Provider<UrlBuilder> httpClientProvider, Provider<FileLocator> fileManagerProvider) {
    this.httpClientProvider = httpClientProvider;
    this.fileManagerProvider = fileManagerProvider;
  }

  public static MembersInjector<PlanInteractorImpl> create(
      Provider<UrlBuilder> httpClientProvider, Provider<FileLocator> fileManagerProvider) {
    return new PlanInteractorImpl_MembersInjector(httpClientProvider, fileManagerProvider);
  }

  @Override
  public void injectMembers(PlanInteractorImpl instance) {
    // A null target fails at once with a NullPointerException before either field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider's get() is called once per injection, httpClient first and then fileManager.
    instance.httpClient = httpClientProvider.get();
    instance.fileManager = fileManagerProvider.get();
  }
}
