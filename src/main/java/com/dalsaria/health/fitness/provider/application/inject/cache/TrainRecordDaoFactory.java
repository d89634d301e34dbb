/*
 * Exposes CacheModule.provideTrainRecordDao as a Dagger Factory; the component wraps it in
 * DoubleCheck so every consumer shares one TrainRecordDao.
 */
package com.dalsaria.health.fitness.provider.application.inject.cache;

import com.dalsaria.health.fitness.provider.data.local.db.dao.TrainRecordDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TrainRecordDaoFactory implements Factory<TrainRecordDao> {
  private final CacheModule module;

  public TrainRecordDaoFactory(CacheModule module) {
    this.module = module;
  }

  public static Factory<TrainRecordDao> create(CacheModule module) {
    return new TrainRecordDaoFactory(module);
  }

  @Override
  public TrainRecordDao get() {
    // No caching happens here: each get builds a new TrainRecordDaoImpl through the module.
    TrainRecordDao trainRecordDao =
        module.provideTrainRecordDao();
    Preconditions.checkNotNull(trainRecordDao, "Cannot return null from a non-@Nullable @Provides method");
    return trainRecordDao;
  }
}
