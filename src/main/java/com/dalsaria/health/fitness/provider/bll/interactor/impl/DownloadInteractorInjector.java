/*
 * Dagger member injector for DownloadInteractorImpl. It captures three providers at construction,
 * one each for the DAO, the download manager and the UrlBuilder, and writes their values straight
 * into the target's fields on each injectMembers call.
 */
package com.dalsaria.health.fitness.provider.bll.interactor.impl;

import com.dalsaria.health.fitness.provider.data.local.db.dao.DownloadEntryDao;
import com.dalsaria.health.fitness.provider.dal.net.download.core.DownloadManager2;
import com.dalsaria.health.fitness.provider.url.request.UrlBuilder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DownloadInteractorInjector implements MembersInjector<DownloadInteractorImpl> {
  private final Provider<DownloadEntryDao> downloadDaoProvider;

  private final Provider<DownloadManager2> downloadManagerProvider;

  private final Provider<UrlBuilder> httpProvider;

  public DownloadInteractorInjector(Provider<DownloadEntryDao> downloadDaoProvider,
      Provider<DownloadManager2> downloadManagerProvider, Provider<UrlBuilder> httpProvider) {
    this.downloadDaoProvider = downloadDaoProvider;
    this.downloadManagerProvider = downloadManagerProvider;
    this.httpProvider = httpProvider;
  }

  public static MembersInjector<DownloadInteractorImpl> create(Provider<DownloadEntryDao> downloadDaoProvider,
      Provider<DownloadManager2> downloadManagerProvider, Provider<UrlBuilder> httpProvider) {
    return new DownloadInteractorInjector(downloadDaoProvider, downloadManagerProvider, httpProvider);
  }

  @Override
  public void injectMembers(DownloadInteractorImpl instance) {
    // A null target is rejected before any provider is asked. After that the three get() calls run
    // in field order, and if one throws, the fields set before it keep their new values.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.downloadDao = downloadDaoProvider.get();
    instance.downloadManager = downloadManagerProvider.get();
    instance.httpClient = httpProvider.get();
  }
}
