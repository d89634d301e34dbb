/*
 * Fills the presenter's playRepository and userRepository fields from their providers. Each
 * injectMembers call asks each provider once and rejects a null instance with
 * NullPointerException. The fields are package-visible, which lets this class in the same package
 * assign them directly; the factory runs it right after the constructor.
 */
package com.dalsaria.health.fitness.ui.detail.video;

import com.dalsaria.health.fitness.provider.api.ThemeDetailService;
import com.dalsaria.health.fitness.provider.api.UserService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlayDetailPresenterImpl_MembersInjector
    implements MembersInjector<PlayDetailPresenterImpl> {

  private final Provider<ThemeDetailService> playRepositoryProvider;
  private final Provider<UserService> userRepositoryProvider;

  public PlayDetailPresenterImpl_MembersInjector(
      Provider<ThemeDetailService> playRepositoryProvider,
      Provider<UserService> userRepositoryProvider) {
    this.playRepositoryProvider = playRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<PlayDetailPresenterImpl> create(
      Provider<ThemeDetailService> playRepositoryProvider,
      Provider<UserService> userRepositoryProvider) {
    return new PlayDetailPresenterImpl_MembersInjector(
        playRepositoryProvider, userRepositoryProvider);
  }

  @Override
  public void injectMembers(PlayDetailPresenterImpl instance) {

    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Both fields are overwritten on every call, so injecting twice replaces the earlier services.
    instance.playRepository = playRepositoryProvider.get();
    instance.userRepository = userRepositoryProvider.get();
  }
}
