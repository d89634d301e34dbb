/*
 * Turns CacheModule.provideUserDao into a Dagger Factory that rejects a null result.
 */
package com.dalsaria.health.fitness.provider.application.inject.cache;

import com.dalsaria.health.fitness.provider.data.local.db.dao.UserDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserDaoFactory implements Factory<UserDao> {
  private final CacheModule module;

  public UserDaoFactory(CacheModule module) {
    this.module = module;
  }

  public static Factory<UserDao> create(CacheModule module) {
    return new UserDaoFactory(module);
  }

  @Override
  public UserDao get() {
    // Each call reaches the module anew; ApiComponentFactory relies on DoubleCheck to keep a
    // single UserDao.
    UserDao userDao =
        module.provideUserDao();
    Preconditions.checkNotNull(userDao, "Cannot return null from a non-@Nullable @Provides method");
    return userDao;
  }
}
