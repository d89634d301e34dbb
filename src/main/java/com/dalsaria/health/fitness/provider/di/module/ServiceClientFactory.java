/*
 * Wraps one ProviderModule and exposes it to Dagger as a Factory<UrlBuilder>. Because the module
 * builds a new UrlBuilder on each provide, get() calls share no instance.
 */
package com.dalsaria.health.fitness.provider.di.module;

import com.dalsaria.health.fitness.provider.url.request.UrlBuilder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for UrlBuilder. Each get() calls provideUrlBuilder() again. A null result
 * raises a NullPointerException.
 */
public final class ServiceClientFactory implements Factory<UrlBuilder> {
    /**
     * Supplied once through the constructor and kept for the factory's whole life.
     */
    private final ProviderModule module;

    public ServiceClientFactory(ProviderModule module) {
        this.module = module;
    }

    @Override
    public UrlBuilder get() {
        return Preconditions.checkNotNull(module.provideUrlBuilder(), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Same as calling the constructor, with the result typed as the Factory interface.
     */
    public static Factory<UrlBuilder> create(ProviderModule module) {
        return new ServiceClientFactory(module);
    }
}
