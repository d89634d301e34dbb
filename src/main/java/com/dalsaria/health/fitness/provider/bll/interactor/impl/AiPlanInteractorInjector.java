/*
 * Assigns AiPlanInteractor's two package-private fields, urlBuilder and fileStore, from the
 * providers it was built with. create is a static factory for the same object. injectMembers calls
 * get() on each provider per injection, so whether instances are shared across interactors depends
 * on those providers.
 */
package com.dalsaria.health.fitness.provider.bll.interactor.impl;

import com.dalsaria.health.fitness.provider.dal.file.FileLocator;
import com.dalsaria.health.fitness.provider.url.request.UrlBuilder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AiPlanInteractorInjector implements MembersInjector<AiPlanInteractor> {
    private final Provider<UrlBuilder> urlBuilderProvider;
    private final Provider<FileLocator> fileProvider;

    public AiPlanInteractorInjector(Provider<UrlBuilder> urlBuilderProvider, Provider<FileLocator> fileProvider) {
        this.urlBuilderProvider = urlBuilderProvider;
        this.fileProvider = fileProvider;
    }

    public static MembersInjector<AiPlanInteractor> create(Provider<UrlBuilder> urlBuilderProvider, Provider<FileLocator> fileProvider) {
        return new AiPlanInteractorInjector(urlBuilderProvider, fileProvider);
    }

    @Override
    public void injectMembers(AiPlanInteractor instance) {
        // A null instance fails fast with a NullPointerException before either provider is asked
        // for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The two fields are filled one after the other from separate providers; if a
            // provider's get() throws, the remaining field stays unset.
            instance.urlBuilder = urlBuilderProvider.get();
            instance.fileStore = fileProvider.get();
        }
    }
}
