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

import io.reactivex.n;

/**
 * Fetches startup data. Both calls unwrap the response to its data field through mapResponse.
 */
public class SplashInteractorImpl extends RxTransforms implements SplashService {

  PrefsWrapper prefsStore;

  UrlBuilder httpClient;

  public SplashInteractorImpl() {
    // prefsStore and httpClient stay null until this injection call returns.
    getDataRepository().inject(this);
  }

  @Override
  public n<AgreementDataEntity> fetchAgreement() {
    h.d.a.a.c.f.a request = httpClient.buildUrl("/index/agreement");
    request.a();
    // This request is tagged "agreement", unlike the other tagged requests in this package, which
    // use "aijs".
    request.b("requestType", "agreement");
    return request
        .a(AgreementResponse.class)
        .b(RxSchedulers.getNetScheduler())
        .a(mapResponse(AgreementResponse::getData));
  }

  @Override
  public n<StatisticsConfigEntity> fetchStatisticsConfig() {
    // This request carries no requestType tag.
    h.d.a.a.c.f.a request = httpClient.buildUrl("/v15/report_interval");
    request.a();
    return request
        .a(StatisticsConfigResponse.class)
        .b(RxSchedulers.getNetScheduler())
        .a(mapResponse(StatisticsConfigResponse::getData));
  }
}
