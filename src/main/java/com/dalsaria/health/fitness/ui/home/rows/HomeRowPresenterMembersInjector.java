/*
 * Sets the HomeService on a HomeRowPresenter by writing its package-private repository field
 * directly, taking a value from the provider on each injection.
 */
package com.dalsaria.health.fitness.ui.home.rows;

import com.dalsaria.health.fitness.provider.api.HomeService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeRowPresenterMembersInjector implements MembersInjector<HomeRowPresenter> {
  private final Provider<HomeService> repositoryProvider;

  public HomeRowPresenterMembersInjector(Provider<HomeService> repositoryProvider) {  
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public void injectMembers(HomeRowPresenter instance) {  
    // A null presenter fails at once with a NullPointerException that carries a message, rather
    // than failing on the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.repository = repositoryProvider.get();
  }

  public static MembersInjector<HomeRowPresenter> create(Provider<HomeService> repositoryProvider) {  
    return new HomeRowPresenterMembersInjector(repositoryProvider);
  }
}
