/*
 * Sets the activity's presenter field from a provider. injectMembers rejects a null instance with
 * NullPointerException and asks the provider once per call, so whether the presenter is shared
 * depends on the provider.
 */
package com.dalsaria.health.fitness.ui.detail.video;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlayDetailActivity_MembersInjector
        implements MembersInjector<PlayDetailActivity> {

    private final Provider<PlayDetailPresenterImpl> presenterProvider;

    public PlayDetailActivity_MembersInjector(Provider<PlayDetailPresenterImpl> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<PlayDetailActivity> create(
            Provider<PlayDetailPresenterImpl> presenterProvider) {
        return new PlayDetailActivity_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(PlayDetailActivity instance) {

        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.playPresenter = presenterProvider.get();
    }
}
