/*
 * Dagger members injector that assigns the `xRequestCreator` field of `AIAllListInteractorImpl`
 * from a `UrlBuilder` provider, obtained through `create` or the constructor.
 */
package com.dalsaria.health.fitness.provider.bll.interactor.impl;

import com.dalsaria.health.fitness.provider.url.request.UrlBuilder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TrainRecordInteractorImpl_MembersInjector
        implements MembersInjector<AIAllListInteractorImpl> {
    private final Provider<UrlBuilder> xRequestProvider;

    public TrainRecordInteractorImpl_MembersInjector(Provider<UrlBuilder> xRequestProvider) {
        this.xRequestProvider = xRequestProvider;
    }

    public static MembersInjector<AIAllListInteractorImpl> create(
            Provider<UrlBuilder> xRequestProvider) {
        return new TrainRecordInteractorImpl_MembersInjector(xRequestProvider);
    }

    @Override
    public void injectMembers(AIAllListInteractorImpl instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.xRequestCreator = xRequestProvider.get();
    }
}
