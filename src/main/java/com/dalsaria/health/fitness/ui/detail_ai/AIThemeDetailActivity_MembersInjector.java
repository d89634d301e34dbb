package com.dalsaria.health.fitness.ui.detail_ai;

import com.dalsaria.health.fitness.ui.user.UserPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the activity's presenter and userPresenter fields directly, so those fields must stay
 * non-private.
 */
public final class AIThemeDetailActivity_MembersInjector implements MembersInjector<AIThemeDetailActivity> {
    private final Provider<AIThemeDetailPresenterImpl> presenterProvider;

    private final Provider<UserPresenter> helperProvider;

    public AIThemeDetailActivity_MembersInjector(
            Provider<AIThemeDetailPresenterImpl> presenterProvider,Provider<UserPresenter> helperProvider) {
        this.presenterProvider = presenterProvider;
        this.helperProvider = helperProvider;
    }

    public static MembersInjector<AIThemeDetailActivity> create(
            Provider<AIThemeDetailPresenterImpl> presenterProvider,Provider<UserPresenter> helperProvider) {
        return new AIThemeDetailActivity_MembersInjector(
                presenterProvider,helperProvider);
    }

    @Override
    public void injectMembers(AIThemeDetailActivity instance) {
        // A null activity fails fast with a NullPointerException instead of being skipped.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.presenter = presenterProvider.get();
            // helperProvider supplies the UserPresenter that is stored in userPresenter.
            instance.userPresenter = helperProvider.get();

        }
    }
}
