/*
 * Dagger factory for DbClient that delegates each get() to ProviderModule.provideHttpClient().
 * That method builds a new DbClient on every call.
 */
package com.dalsaria.health.fitness.provider.di.module;

import com.dalsaria.health.fitness.provider.business.download.record.DbClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HttpClientFactory implements Factory<DbClient> {
    private final ProviderModule module;

    public HttpClientFactory(ProviderModule module) {
        this.module = module;
    }

    @Override
    public DbClient get() {
        // Preconditions.checkNotNull turns a null provision into a NullPointerException carrying
        // this message.
        return Preconditions.checkNotNull(module.provideHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<DbClient> create(ProviderModule module) {
        return new HttpClientFactory(module);
    }
}
