/*
 * Dagger member injector for UserInteractorImpl. The nine providers are captured once in final
 * fields, and each injectMembers call asks every provider for one value and writes it straight
 * into the matching field of the target. create only forwards its arguments, in the same order, to
 * the constructor.
 */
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
 * Member injector for UserInteractorImpl. Each provider field is named after what it supplies.
 */
public final class AiRecordInteractorInjectorFactory implements MembersInjector<UserInteractorImpl> {
  /**
   * Providers are held rather than values, so nothing is resolved until injectMembers runs.
   */
  private final Provider<FileLocator> fileCacheProvider;

  private final Provider<PrefsWrapper> prefsProvider;

  private final Provider<PrefsWrapper> userPrefsProvider;

  private final Provider<UserDao> userDaoProvider;

  private final Provider<KcalDataDao> kcalDataDaoProvider;

  private final Provider<TrainRecordDao> trainRecordDaoProvider;

  private final Provider<VipDataDao> vipDataDaoProvider;

  private final Provider<UserCache> userCacheProvider;

  private final Provider<UrlBuilder> urlBuilderProvider;

  /**
   * Two arguments are both Provider<PrefsWrapper>. Swapping prefsProvider and userPrefsProvider
   * still compiles but exchanges prefs and userPrefs.
   */
  public AiRecordInteractorInjectorFactory(Provider<FileLocator> fileCacheProvider,
      Provider<PrefsWrapper> prefsProvider, Provider<PrefsWrapper> userPrefsProvider,
      Provider<UserDao> userDaoProvider, Provider<KcalDataDao> kcalDataDaoProvider, Provider<TrainRecordDao> trainRecordDaoProvider,
      Provider<VipDataDao> vipDataDaoProvider, Provider<UserCache> userCacheProvider, Provider<UrlBuilder> urlBuilderProvider) {
    this.fileCacheProvider = fileCacheProvider;
    this.prefsProvider = prefsProvider;
    this.userPrefsProvider = userPrefsProvider;
    this.userDaoProvider = userDaoProvider;
    this.kcalDataDaoProvider = kcalDataDaoProvider;
    this.trainRecordDaoProvider = trainRecordDaoProvider;
    this.vipDataDaoProvider = vipDataDaoProvider;
    this.userCacheProvider = userCacheProvider;
    this.urlBuilderProvider = urlBuilderProvider;
  }

  /**
   * Argument order must match the constructor's, because this call forwards them by position.
   */
  public static MembersInjector<UserInteractorImpl> create(Provider<FileLocator> fileCacheProvider,
      Provider<PrefsWrapper> prefsProvider, Provider<PrefsWrapper> userPrefsProvider,
      Provider<UserDao> userDaoProvider, Provider<KcalDataDao> kcalDataDaoProvider, Provider<TrainRecordDao> trainRecordDaoProvider,
      Provider<VipDataDao> vipDataDaoProvider, Provider<UserCache> userCacheProvider, Provider<UrlBuilder> urlBuilderProvider) {
    return new AiRecordInteractorInjectorFactory(fileCacheProvider, prefsProvider, userPrefsProvider, userDaoProvider, kcalDataDaoProvider, trainRecordDaoProvider, vipDataDaoProvider, userCacheProvider, urlBuilderProvider);
  }

  @Override
  public void injectMembers(UserInteractorImpl instance) {
    // The null check runs before any provider is asked, so a null target leaves every provider
    // untouched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are filled one by one in this order. If a provider's get() throws, the fields before
    // it stay set and the rest keep their old values.
    instance.fileLocator = fileCacheProvider.get();
    instance.prefs = prefsProvider.get();
    // userPrefsProvider feeds userPrefs, not prefs.
    instance.userPrefs = userPrefsProvider.get();
    instance.userDao = userDaoProvider.get();
    instance.kcalDataDao = kcalDataDaoProvider.get();
    instance.trainRecordDao = trainRecordDaoProvider.get();
    instance.vipDataDao = vipDataDaoProvider.get();
    instance.userCache = userCacheProvider.get();
    // Every injectMembers call invokes get() again on each provider, so whether two targets share
    // a value depends on the provider.
    instance.urlBuilder = urlBuilderProvider.get();
  }
}
