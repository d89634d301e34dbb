/*
 * Dagger member injector that fills MineFragment's two package-private presenter fields from their
 * providers. injectMembers rejects a null fragment with NullPointerException, then calls each
 * provider's get once per call. Whether fragments share presenter instances therefore depends on
 * the providers' scope.
 */
package com.dalsaria.health.fitness.ui.home.presenter;

import com.dalsaria.health.fitness.ui.user.UserPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MineFragmentMembersInjector implements MembersInjector<MineFragment> {
  private final Provider<HomeMinePresenter> presenterProvider;
  private final Provider<UserPresenter> userPresenterProvider;

  public MineFragmentMembersInjector(
      Provider<HomeMinePresenter> presenterProvider,
      Provider<UserPresenter> userPresenterProvider) {
    this.presenterProvider = presenterProvider;
    this.userPresenterProvider = userPresenterProvider;
  }

  public static MembersInjector<MineFragment> create(
      Provider<HomeMinePresenter> presenterProvider,
      Provider<UserPresenter> userPresenterProvider) {
    return new MineFragmentMembersInjector(
        presenterProvider, userPresenterProvider);
  }

  @Override
  public void injectMembers(MineFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
    instance.userPresenter = userPresenterProvider.get();
  }
}
