/*
 * Dagger factory for DownloadManager2 that delegates every get() to
 * ProviderModule.provideDownloadCore(). That method constructs a new object on each call, so get()
 * never hands back a shared instance.
 */
package com.dalsaria.health.fitness.provider.di.module;

import com.dalsaria.health.fitness.provider.dal.net.download.core.DownloadManager2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DownloadCoreFactory implements Factory<DownloadManager2> {
    private final ProviderModule module;

    public DownloadCoreFactory(ProviderModule module) {
        this.module = module;
    }

    @Override
    public DownloadManager2 get() {
        // A null from the module raises a NullPointerException with this message instead of being
        // returned.
        return Preconditions.checkNotNull(module.provideDownloadCore(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<DownloadManager2> create(ProviderModule module) {
        return new DownloadCoreFactory(module);
    }
}
