package com.dalsaria.health.fitness.ui.home.presenter;

import com.dalsaria.health.fitness.provider.api.DownloadService;
import com.dalsaria.health.fitness.provider.api.FeedbackService;
import com.dalsaria.health.fitness.provider.api.HomeService;
import com.dalsaria.health.fitness.provider.api.UserService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the four package-private repository fields of the presenter. Each Provider is asked once
 * per injectMembers call.
 */
public final class HomeMinePresenterMembersInjector implements MembersInjector<HomeMinePresenter> {
    private final Provider<HomeService> appRepositoryProvider;
    private final Provider<FeedbackService> recommendRepositoryProvider;
    private final Provider<UserService> courseRepositoryProvider;
    private final Provider<DownloadService> downloadRepositoryProvider;

    public HomeMinePresenterMembersInjector(Provider<HomeService> appRepositoryProvider, Provider<FeedbackService> recommendRepositoryProvider, Provider<UserService> courseRepositoryProvider, Provider<DownloadService> downloadRepositoryProvider) {
        this.appRepositoryProvider = appRepositoryProvider;
        this.recommendRepositoryProvider = recommendRepositoryProvider;
        this.courseRepositoryProvider = courseRepositoryProvider;
        this.downloadRepositoryProvider = downloadRepositoryProvider;
    }

    @Override
    public void injectMembers(HomeMinePresenter instance) {
        // A null instance is rejected before any provider is queried.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Field names and service types do not pair by name: recommendRepository receives
            // FeedbackService and courseRepository receives UserService.
            instance.appRepository = this.appRepositoryProvider.get();
            instance.recommendRepository = this.recommendRepositoryProvider.get();
            instance.courseRepository = this.courseRepositoryProvider.get();
            instance.downloadRepository = this.downloadRepositoryProvider.get();
        }
    }

    public static MembersInjector<HomeMinePresenter> create(Provider<HomeService> appRepositoryProvider, Provider<FeedbackService> recommendRepositoryProvider, Provider<UserService> courseRepositoryProvider, Provider<DownloadService> downloadRepositoryProvider) {
        return new HomeMinePresenterMembersInjector(appRepositoryProvider, recommendRepositoryProvider, courseRepositoryProvider, downloadRepositoryProvider);
    }
}
