/*
 * Fills DownloadManager2's package-private taskFactory, fileLocator and dao from their Providers,
 * taking a value from each Provider on every injection. A null instance is rejected with
 * NullPointerException. The manager's constructor reads fileLocator right after its inject call,
 * so these fields must be set by then.
 */
package com.dalsaria.health.fitness.provider.dal.net.download.core;

import com.dalsaria.health.fitness.provider.business.download.record.DbClient;
import com.dalsaria.health.fitness.provider.data.local.db.dao.DownloadEntryDao;
import com.dalsaria.health.fitness.provider.dal.file.FileLocator;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class DownloadManagerMembersInjector implements MembersInjector<DownloadManager2> {
  private final Provider<DbClient> taskFactoryProvider;

  private final Provider<FileLocator> fileLocatorProvider;

  private final Provider<DownloadEntryDao> daoProvider;

  public DownloadManagerMembersInjector(Provider<DbClient> taskFactoryProvider,
      Provider<FileLocator> fileLocatorProvider, Provider<DownloadEntryDao> daoProvider) {
    this.taskFactoryProvider = taskFactoryProvider;
    this.fileLocatorProvider = fileLocatorProvider;
    this.daoProvider = daoProvider;
  }

  public static MembersInjector<DownloadManager2> create(
      Provider<DbClient> taskFactoryProvider, Provider<FileLocator> fileLocatorProvider,
      Provider<DownloadEntryDao> daoProvider) {
    return new DownloadManagerMembersInjector(taskFactoryProvider, fileLocatorProvider, daoProvider);
  }

  @Override
  public void injectMembers(DownloadManager2 instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Only these three fields are written; everything else in the manager is set up by its own
    // constructor.
    instance.taskFactory = taskFactoryProvider.get();
    instance.fileLocator = fileLocatorProvider.get();
    instance.dao = daoProvider.get();
  }
}
