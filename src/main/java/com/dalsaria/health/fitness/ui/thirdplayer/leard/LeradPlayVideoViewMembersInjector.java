/*
 * Dagger members injector that fills LeradPlayVideoView's package-private presenter field from a
 * provider.
 */
package com.dalsaria.health.fitness.ui.thirdplayer.leard;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LeradPlayVideoViewMembersInjector implements MembersInjector<LeradPlayVideoView> {
    private final Provider<LeradPlayPresenter> presenterProvider;

    public LeradPlayVideoViewMembersInjector(Provider<LeradPlayPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<LeradPlayVideoView> create(Provider<LeradPlayPresenter> presenterProvider) {
        return new LeradPlayVideoViewMembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(LeradPlayVideoView instance) {
        // A null instance fails at once with NullPointerException instead of being skipped.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Each injection asks the provider again rather than reusing an earlier presenter.
            instance.presenter = presenterProvider.get();
        }
    }
}
