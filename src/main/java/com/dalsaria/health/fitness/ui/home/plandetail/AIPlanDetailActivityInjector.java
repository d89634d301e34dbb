/*
 * Fills an AIPlanDetailActivity's mPresenter field from the provider it was built with, asking the
 * provider again on every injectMembers call rather than caching a presenter.
 */
package com.dalsaria.health.fitness.ui.home.plandetail;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class AIPlanDetailActivityInjector implements MembersInjector<AIPlanDetailActivity> {
  private final Provider<AIPlanDetailPresenter> presenterProvider;

  public AIPlanDetailActivityInjector(Provider<AIPlanDetailPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AIPlanDetailActivity> create(Provider<AIPlanDetailPresenter> presenterProvider) {
    return new AIPlanDetailActivityInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AIPlanDetailActivity instance) {
    // A null activity is rejected with NullPointerException before the provider is asked for
    // anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = presenterProvider.get();
  }
}
