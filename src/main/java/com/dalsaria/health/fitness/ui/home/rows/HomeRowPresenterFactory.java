/*
 * A Dagger factory that builds the presenter from a Viewer and then runs the members injector, so
 * the presenter's repository field is set only after its constructor has returned.
 */
package com.dalsaria.health.fitness.ui.home.rows;

import com.dalsaria.mvparchitecture.viewer.Viewer;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Builds a new HomeRowPresenter on every get(), using the Viewer taken from viewProvider at
 * that moment.
 */
public final class HomeRowPresenterFactory implements Factory<HomeRowPresenter> {
  private final MembersInjector<HomeRowPresenter> membersInjector;
  private final Provider<Viewer> viewProvider;

  public HomeRowPresenterFactory(
      MembersInjector<HomeRowPresenter> membersInjector, Provider<Viewer> viewProvider) {  
    this.membersInjector = membersInjector;
    this.viewProvider = viewProvider;
  }

  /**
   * Each call yields a distinct presenter; injectMembers returns the same instance it was given,
   * now with its repository set.
   */
  @Override
  public HomeRowPresenter get() {  
    return MembersInjectors.injectMembers(
        membersInjector, new HomeRowPresenter(viewProvider.get()));
  }

  public static Factory<HomeRowPresenter> create(
      MembersInjector<HomeRowPresenter> membersInjector, Provider<Viewer> viewProvider) {  
    return new HomeRowPresenterFactory(membersInjector, viewProvider);
  }
}
