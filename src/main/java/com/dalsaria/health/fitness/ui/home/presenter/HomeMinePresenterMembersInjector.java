/*
 * Fills the four service fields of an already constructed HomeMinePresenter from their providers.
 * Each injection asks every provider once, in a fixed order, and writes each result straight into
 * the presenter's package-private fields. That direct write is why this class has to sit in the
 * presenter's package.
 */
package com.dalsaria.health.fitness.ui.home.presenter;

import com.dalsaria.health.fitness.provider.api.DownloadService;
import com.dalsaria.health.fitness.provider.api.FeedbackService;
import com.dalsaria.health.fitness.provider.api.HomeService;
import com.dalsaria.health.fitness.provider.api.UserService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeMinePresenterMembersInjector implements MembersInjector<HomeMinePresenter> {
    private final Provider<HomeService> homeServiceProvider;
    private final Provider<FeedbackService> feedbackServiceProvider;
    private final Provider<UserService> userServiceProvider;
    private final Provider<DownloadService> downloadServiceProvider;

    public HomeMinePresenterMembersInjector(Provider<HomeService> homeServiceProvider, Provider<FeedbackService> feedbackServiceProvider, Provider<UserService> userServiceProvider, Provider<DownloadService> downloadServiceProvider) {
        this.homeServiceProvider = homeServiceProvider;
        this.feedbackServiceProvider = feedbackServiceProvider;
        this.userServiceProvider = userServiceProvider;
        this.downloadServiceProvider = downloadServiceProvider;
    }

    @Override
    public void injectMembers(HomeMinePresenter instance) {
        // A null presenter is rejected with a NullPointerException before any provider is asked,
        // so no provider work is done for it.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Each provider's get() is called again on every injection; whether it returns a
            // shared or a fresh instance depends on that provider.
            instance.homeService = this.homeServiceProvider.get();
            instance.feedbackService = this.feedbackServiceProvider.get();
            instance.userService = this.userServiceProvider.get();
            instance.downloadService = this.downloadServiceProvider.get();
        }
    }

    /**
     * Static entry point that only stores the four providers for later injections.
     */
    public static MembersInjector<HomeMinePresenter> create(Provider<HomeService> homeServiceProvider, Provider<FeedbackService> feedbackServiceProvider, Provider<UserService> userServiceProvider, Provider<DownloadService> downloadServiceProvider) {
        return new HomeMinePresenterMembersInjector(homeServiceProvider, feedbackServiceProvider, userServiceProvider, downloadServiceProvider);
    }
}
