/*
 * Sets MyPlanInteractor's package-private urlBuilder field from a provider whenever injectMembers
 * is called. create is a static factory that returns a new injector around the given provider.
 */
package com.dalsaria.health.fitness.provider.bll.interactor.impl;

import com.dalsaria.health.fitness.provider.url.request.UrlBuilder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyPlanInteractorInjector implements MembersInjector<MyPlanInteractor> {
    private final Provider<UrlBuilder> urlBuilderProvider;

    public MyPlanInteractorInjector(Provider<UrlBuilder> urlBuilderProvider) {
        this.urlBuilderProvider = urlBuilderProvider;
    }

    public static MembersInjector<MyPlanInteractor> create(Provider<UrlBuilder> urlBuilderProvider) {
        return new MyPlanInteractorInjector(urlBuilderProvider);
    }

    @Override
    public void injectMembers(MyPlanInteractor instance) {
        // A null target throws NullPointerException with a message, and the provider is never
        // called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // urlBuilder is package-private in MyPlanInteractor, so this injector has to stay in the
            // same package to assign it.
            instance.urlBuilder = urlBuilderProvider.get();
        }
    }
}
