/*
 * Dagger factory that asks ApiModule for a UserCache on every get(), so each call yields a new
 * instance. A null result throws NullPointerException with the given message.
 */
package com.dalsaria.health.fitness.provider.module;

import com.dalsaria.health.fitness.provider.usercache.UserCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiModuleFactory implements Factory<UserCache> {
  private final ApiModule module;

  public ApiModuleFactory(ApiModule module) {
    this.module = module;
  }

  @Override
  public UserCache get() {
    return Preconditions.checkNotNull(module.provideUserCache(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserCache> create(ApiModule module) {
    return new ApiModuleFactory(module);
  }
}
