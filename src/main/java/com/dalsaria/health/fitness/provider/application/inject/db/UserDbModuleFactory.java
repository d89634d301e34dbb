/*
 * Dagger Factory over UserDbModule.provideUserFileLocator, which ApiComponentFactory wraps in
 * DoubleCheck.
 */
package com.dalsaria.health.fitness.provider.application.inject.db;

import com.dalsaria.health.fitness.provider.dal.file.FileLocator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserDbModuleFactory implements Factory<FileLocator> {
    private final UserDbModule module;

    public UserDbModuleFactory(UserDbModule module) {
        this.module = module;
    }

    public static Factory<FileLocator> create(UserDbModule module) {
        return new UserDbModuleFactory(module);
    }

    @Override
    public FileLocator get() {
        // Each call rereads the token preference and hashes it again; only the DoubleCheck wrapper
        // keeps one result for the life of a component.
        FileLocator fileLocator = module.provideUserFileLocator();
        Preconditions.checkNotNull(fileLocator, "Cannot return null from a non-@Nullable @Provides method");
        return fileLocator;
    }
}
