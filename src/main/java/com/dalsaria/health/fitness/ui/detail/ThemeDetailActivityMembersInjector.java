package com.dalsaria.health.fitness.ui.detail;

import com.dalsaria.health.fitness.ui.user.UserPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the presenter and VIP controller fields of ThemeDetailActivity after the activity has been
 * constructed.
 */
public final class ThemeDetailActivityMembersInjector implements MembersInjector<ThemeDetailActivity> {
    private final Provider<ThemeDetailPresenterImpl> presenterProvider;
    /**
     * Despite its name, this provider supplies the UserPresenter that ends up in vipController.
     */
    private final Provider<UserPresenter> modelProvider;

    public ThemeDetailActivityMembersInjector(Provider<ThemeDetailPresenterImpl> presenterProvider, Provider<UserPresenter> userPresenterProvider) {
        this.presenterProvider = presenterProvider;
        this.modelProvider = userPresenterProvider;
    }

    public static MembersInjector<ThemeDetailActivity> create(Provider<ThemeDetailPresenterImpl> presenterProvider, Provider<UserPresenter> userPresenterProvider) {
        return new ThemeDetailActivityMembersInjector(presenterProvider, userPresenterProvider);
    }

    @Override
    public void injectMembers(ThemeDetailActivity instance) {
        // A null target is rejected with NullPointerException instead of being skipped.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.presenter = this.presenterProvider.get();
            instance.vipController = this.modelProvider.get();
        }
    }
}
