package com.dalsaria.health.fitness.provider.bll.interactor.impl;

import com.dalsaria.health.fitness.provider.data.local.db.dao.KcalDataDao;
import com.dalsaria.health.fitness.provider.data.local.db.dao.TrainRecordDao;
import com.dalsaria.health.fitness.provider.data.local.db.dao.UserDao;
import com.dalsaria.health.fitness.provider.data.local.db.dao.VipDataDao;
import com.dalsaria.health.fitness.provider.dal.file.FileLocator;
import com.dalsaria.health.fitness.provider.dal.prefs.PrefsWrapper;
import com.dalsaria.health.fitness.provider.url.request.UrlBuilder;
import com.dalsaria.health.fitness.provider.usercache.UserCache;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Member injector for UserInteractorImpl. The provider field names don't match what they supply
 * (httpProvider supplies KcalDataDao), so rely on the types and on injectMembers.
 */
public final class AiRecordInteractorInjectorFactory implements MembersInjector<UserInteractorImpl> {
  private final Provider<FileLocator> fileCacheProvider;

  private final Provider<PrefsWrapper> prefsProvider;

  private final Provider<PrefsWrapper> globalPrefsProvider;

  private final Provider<UserDao> cacheProvider;

  private final Provider<KcalDataDao> httpProvider;

  private final Provider<TrainRecordDao> downloadProvider;

  private final Provider<VipDataDao> reportProvider;

  private final Provider<UserCache> threadProvider;

  private final Provider<UrlBuilder> tokenProvider;

  /**
   * Two arguments are both Provider<PrefsWrapper>. Swapping prefsProvider and globalPrefsProvider
   * still compiles but exchanges prefs and aiPrefs.
   */
  public AiRecordInteractorInjectorFactory(Provider<FileLocator> fileCacheProvider,
      Provider<PrefsWrapper> prefsProvider, Provider<PrefsWrapper> globalPrefsProvider,
      Provider<UserDao> cacheProvider, Provider<KcalDataDao> httpProvider, Provider<TrainRecordDao> downloadProvider,
      Provider<VipDataDao> reportProvider, Provider<UserCache> threadProvider, Provider<UrlBuilder> tokenProvider) {
    this.fileCacheProvider = fileCacheProvider;
    this.prefsProvider = prefsProvider;
    this.globalPrefsProvider = globalPrefsProvider;
    this.cacheProvider = cacheProvider;
    this.httpProvider = httpProvider;
    this.downloadProvider = downloadProvider;
    this.reportProvider = reportProvider;
    this.threadProvider = threadProvider;
    this.tokenProvider = tokenProvider;
  }

  public static MembersInjector<UserInteractorImpl> create(Provider<FileLocator> fileCacheProvider,
      Provider<PrefsWrapper> prefsProvider, Provider<PrefsWrapper> globalPrefsProvider,
      Provider<UserDao> cacheProvider, Provider<KcalDataDao> httpProvider, Provider<TrainRecordDao> downloadProvider,
      Provider<VipDataDao> reportProvider, Provider<UserCache> threadProvider, Provider<UrlBuilder> tokenProvider) {
    return new AiRecordInteractorInjectorFactory(fileCacheProvider, prefsProvider, globalPrefsProvider, cacheProvider, httpProvider, downloadProvider, reportProvider, threadProvider, tokenProvider);
  }

  @Override
  public void injectMembers(UserInteractorImpl instance) {
    // A null target is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.fileManager = fileCacheProvider.get();
    instance.prefs = prefsProvider.get();
    // globalPrefsProvider feeds aiPrefs, not prefs.
    instance.aiPrefs = globalPrefsProvider.get();
    instance.userDao = cacheProvider.get();
    instance.kcalDataDao = httpProvider.get();
    instance.trainRecordDao = downloadProvider.get();
    instance.vipDataDao = reportProvider.get();
    // threadProvider supplies the UserCache stored in userManager, and tokenProvider supplies the
    // UrlBuilder stored in httpFactory.
    instance.userManager = threadProvider.get();
    instance.httpFactory = tokenProvider.get();
  }
}
