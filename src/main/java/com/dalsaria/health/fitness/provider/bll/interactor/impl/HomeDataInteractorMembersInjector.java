/*
 * Dagger members injector that fills HomeDataInteractor's apiClient and prefsStore from two
 * providers, calling get() on each once per injectMembers call.
 */
package com.dalsaria.health.fitness.provider.bll.interactor.impl;

import com.dalsaria.health.fitness.provider.dal.prefs.PrefsWrapper;
import com.dalsaria.health.fitness.provider.url.request.UrlBuilder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeDataInteractorMembersInjector
        implements MembersInjector<HomeDataInteractor> {

    /**
     * Supplies the UrlBuilder assigned to apiClient.
     */
    private final Provider<UrlBuilder> requestFactoryProvider;
    private final Provider<PrefsWrapper> prefsProvider;

    public HomeDataInteractorMembersInjector(Provider<UrlBuilder> requestFactoryProvider,
                                             Provider<PrefsWrapper> prefsProvider) {
        this.requestFactoryProvider = requestFactoryProvider;
        this.prefsProvider = prefsProvider;
    }

    /**
     * Static factory matching the constructor; each returned injector keeps its own references to
     * the providers.
     */
    public static MembersInjector<HomeDataInteractor> create(Provider<UrlBuilder> requestFactoryProvider,
                                                             Provider<PrefsWrapper> prefsProvider) {
        return new HomeDataInteractorMembersInjector(requestFactoryProvider,
                prefsProvider);
    }

    @Override
    public void injectMembers(HomeDataInteractor instance) {

        // A null instance fails fast with an explicit message, before either provider is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Direct field assignment works because the fields are package-visible and this class is
        // in the same package.
        instance.apiClient = requestFactoryProvider.get();
        instance.prefsStore = prefsProvider.get();
    }
}
