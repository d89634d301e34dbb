/*
 * Wraps CacheModule.provideKcalDataDao as a Dagger Factory for the component's kcal DAO binding.
 */
package com.dalsaria.health.fitness.provider.application.inject.cache;

import com.dalsaria.health.fitness.provider.data.local.db.dao.KcalDataDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class KcalDataDaoFactory implements Factory<KcalDataDao> {
  private final CacheModule module;

  public KcalDataDaoFactory(CacheModule module) {
    this.module = module;
  }

  public static Factory<KcalDataDao> create(CacheModule module) {
    return new KcalDataDaoFactory(module);
  }

  @Override
  public KcalDataDao get() {
    KcalDataDao kcalDataDao =
        module.provideKcalDataDao();
    // A null from the module fails here with a NullPointerException carrying this message, rather
    // than reaching the object being injected.
    Preconditions.checkNotNull(kcalDataDao, "Cannot return null from a non-@Nullable @Provides method");
    return kcalDataDao;
  }
}
