package com.dalsaria.health.fitness.provider.api;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.splash.AgreementDataEntity;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.splash.StatisticsConfigEntity;

import io.reactivex.Observable;

/**
 * 初始化相关接口
 */
public interface SplashService {
    /**
     * 协议相关接口
     */
    Observable<AgreementDataEntity> fetchAgreement();

    /**
     * 打点相关配置
     */
    Observable<StatisticsConfigEntity> fetchStatisticsConfig();
}
