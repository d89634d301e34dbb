/*
 * Dagger members injector for the AI theme detail screen. Each injectMembers call sets the
 * screen's presenter and user presenter fields with a new value from each of the two providers.
 * The fields must be non-private for these assignments to compile.
 */
package com.dalsaria.health.fitness.ui.detail_ai;

import com.dalsaria.health.fitness.ui.user.UserPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AIThemeDetailActivity_MembersInjector implements MembersInjector<AIThemeDetailActivity> {
    private final Provider<AIThemeDetailPresenterImpl> presenterProvider;

    private final Provider<UserPresenter> userPresenterProvider;

    public AIThemeDetailActivity_MembersInjector(
            Provider<AIThemeDetailPresenterImpl> presenterProvider,Provider<UserPresenter> userPresenterProvider) {
        this.presenterProvider = presenterProvider;
        this.userPresenterProvider = userPresenterProvider;
    }

    public static MembersInjector<AIThemeDetailActivity> create(
            Provider<AIThemeDetailPresenterImpl> presenterProvider,Provider<UserPresenter> userPresenterProvider) {
        return new AIThemeDetailActivity_MembersInjector(
                presenterProvider,userPresenterProvider);
    }

    @Override
    public void injectMembers(AIThemeDetailActivity instance) {
        // A null target fails fast with NullPointerException before either provider is asked for a
        // value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.presenter = presenterProvider.get();
            instance.userPresenter = userPresenterProvider.get();

        }
    }
}
