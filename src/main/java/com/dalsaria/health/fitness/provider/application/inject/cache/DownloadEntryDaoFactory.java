/*
 * Adapts CacheModule.provideDownloadEntryDao to Dagger's Factory interface and rejects a null
 * result from the module.
 */
package com.dalsaria.health.fitness.provider.application.inject.cache;

import com.dalsaria.health.fitness.provider.data.local.db.dao.DownloadEntryDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DownloadEntryDaoFactory implements Factory<DownloadEntryDao> {
  private final CacheModule module;

  public DownloadEntryDaoFactory(CacheModule module) {
    this.module = module;
  }

  public static Factory<DownloadEntryDao> create(CacheModule module) {
    return new DownloadEntryDaoFactory(module);
  }

  @Override
  public DownloadEntryDao get() {
    // The module is called on every get, so each call yields a new DAO; caching is left to the
    // DoubleCheck wrapper in the component.
    DownloadEntryDao downloadEntryDao =
        module.provideDownloadEntryDao();
    Preconditions.checkNotNull(downloadEntryDao, "Cannot return null from a non-@Nullable @Provides method");
    return downloadEntryDao;
  }
}
