/*
 * Dagger members injector that sets MineRecommendInteractor's apiClient from a provider, calling
 * get() once per injectMembers call.
 */
package com.dalsaria.health.fitness.provider.bll.interactor.impl;

import com.dalsaria.health.fitness.provider.url.request.UrlBuilder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MineRecommendInteractorMembersInjector
        implements MembersInjector<MineRecommendInteractor> {

    private final Provider<UrlBuilder> requestFactoryProvider;

    public MineRecommendInteractorMembersInjector(Provider<UrlBuilder> requestFactoryProvider) {
        this.requestFactoryProvider = requestFactoryProvider;
    }

    /**
     * Static factory equivalent to the constructor; the injector holds the provider and nothing
     * else.
     */
    public static MembersInjector<MineRecommendInteractor> create(Provider<UrlBuilder> requestFactoryProvider) {
        return new MineRecommendInteractorMembersInjector(requestFactoryProvider);
    }

    @Override
    public void injectMembers(MineRecommendInteractor instance) {

        // A null instance fails fast with a NullPointerException before the provider is used.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // A new provider lookup is made for every injected instance, so what each one receives
        // depends on the provider's own scoping.
        instance.apiClient = requestFactoryProvider.get();
    }
}
