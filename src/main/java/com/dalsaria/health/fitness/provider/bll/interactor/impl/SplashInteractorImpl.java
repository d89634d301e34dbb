/*
 * Serves the two startup requests behind SplashService. Both are GETs built through the injected
 * UrlBuilder and run on the network scheduler. The inherited mapResponse transformer then unwraps
 * the data entity of each response. Only the agreement request adds a requestType parameter.
 */
package com.dalsaria.health.fitness.provider.bll.interactor.impl;

import com.dalsaria.health.fitness.provider.app.scheduler.RxSchedulers;
import com.dalsaria.health.fitness.provider.rx.transform.RxTransforms;
import com.dalsaria.health.fitness.provider.api.SplashService;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.splash.AgreementDataEntity;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.splash.StatisticsConfigEntity;
import com.dalsaria.health.fitness.provider.dal.net.http.response.splash.AgreementResponse;
import com.dalsaria.health.fitness.provider.dal.net.http.response.splash.StatisticsConfigResponse;
import com.dalsaria.health.fitness.provider.dal.prefs.PrefsWrapper;
import com.dalsaria.health.fitness.provider.url.request.UrlBuilder;

import io.reactivex.Observable;
import lib.net.http.client.request.builder.RequestBuilder;

public class SplashInteractorImpl extends RxTransforms implements SplashService {

  /**
   * Both fields are package-private so SplashInteractorImpl_MembersInjector can set them.
   */
  PrefsWrapper prefsStore;

  UrlBuilder httpClient;

  public SplashInteractorImpl() {
    // This must run before either fetch method is called, since both dereference httpClient.
    getApiComponent().inject(this);
  }

  @Override
  public Observable<AgreementDataEntity> fetchAgreement() {
    RequestBuilder request = httpClient.buildUrl("/index/agreement");
    request.get();
    // The agreement call uses its own requestType value instead of the aijs value used by the AI
    // endpoints.
    request.addParameter("requestType", "agreement");
    return request
        .execute(AgreementResponse.class)
        .subscribeOn(RxSchedulers.getNetScheduler())
        .compose(mapResponse(AgreementResponse::getData));
  }

  @Override
  public Observable<StatisticsConfigEntity> fetchStatisticsConfig() {
    RequestBuilder request = httpClient.buildUrl("/v15/report_interval");
    request.get();
    return request
        .execute(StatisticsConfigResponse.class)
        .subscribeOn(RxSchedulers.getNetScheduler())
        .compose(mapResponse(StatisticsConfigResponse::getData));
  }
}
