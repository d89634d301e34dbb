/*
 * Dagger members injector that fills the `httpFactory` field of `ThemeDetailInteractorImpl2` from
 * a `UrlBuilder` provider.
 */
package com.dalsaria.health.fitness.provider.bll.interactor.impl;

import com.dalsaria.health.fitness.provider.url.request.UrlBuilder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ThemeDetailInteractorImpl_MembersInjector2 implements MembersInjector<ThemeDetailInteractorImpl2> {
    private final Provider<UrlBuilder> provider;

    public ThemeDetailInteractorImpl_MembersInjector2(Provider<UrlBuilder> provider) {
        this.provider = provider;
    }

    public static MembersInjector<ThemeDetailInteractorImpl2> create(Provider<UrlBuilder> provider) {
        return new ThemeDetailInteractorImpl_MembersInjector2(provider);
    }

    @Override
    public void injectMembers(ThemeDetailInteractorImpl2 instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.httpFactory = provider.get();
        }
    }
}
