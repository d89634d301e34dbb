/*
 * Dagger Factory over CacheModule.provideVipDataDao, used by the component to build its cached VIP
 * data DAO.
 */
package com.dalsaria.health.fitness.provider.application.inject.cache;

import com.dalsaria.health.fitness.provider.data.local.db.dao.VipDataDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VipDataDaoFactory implements Factory<VipDataDao> {
  private final CacheModule module;

  public VipDataDaoFactory(CacheModule module) {
    this.module = module;
  }

  public static Factory<VipDataDao> create(CacheModule module) {
    return new VipDataDaoFactory(module);
  }

  @Override
  public VipDataDao get() {
    VipDataDao vipDataDao = module.provideVipDataDao();
    // Enforces the binding's non-null contract; a null here throws a NullPointerException with
    // this message.
    Preconditions.checkNotNull(vipDataDao, "Cannot return null from a non-@Nullable @Provides method");
    return vipDataDao;
  }
}
