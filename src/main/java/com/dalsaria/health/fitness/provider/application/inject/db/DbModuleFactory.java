/*
 * Dagger Factory that calls DbModule.provideAppFileLocator on each get and rejects a null result.
 */
package com.dalsaria.health.fitness.provider.application.inject.db;

import com.dalsaria.health.fitness.provider.dal.file.FileLocator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DbModuleFactory implements Factory<FileLocator> {
    private final DbModule module;

    public DbModuleFactory(DbModule module) {
        this.module = module;
    }

    public static Factory<FileLocator> create(DbModule module) {
        return new DbModuleFactory(module);
    }

    @Override
    public FileLocator get() {
        // Nothing is cached here, so each get builds a new FileLocatorImpl for the same fixed
        // store name.
        FileLocator fileLocator = module.provideAppFileLocator();
        Preconditions.checkNotNull(fileLocator, "Cannot return null from a non-@Nullable @Provides method");
        return fileLocator;
    }
}
