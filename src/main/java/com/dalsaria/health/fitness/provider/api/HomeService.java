package com.dalsaria.health.fitness.provider.api;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.HomeTabData;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonDataRoot;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.exit.ExitRecommendInfo;
import com.dalsaria.health.fitness.provider.dal.net.http.response.home.GlobalLinkResponse;

import io.reactivex.Observable;

/**
 * 首页相关Service
 */
public interface HomeService {
    /**
     * 获取首页 Tab 实体类
     *
     * @return Entity
     */
    Observable<HomeTabData> fetchHomeTabs();

    /**
     * 读取本地缓存的首页数据
     */
    Observable<HomeCommonDataRoot> loadCachedHomeSection(int pageId);

    /**
     * 获取首页区块数据
     */
    Observable<HomeCommonDataRoot> fetchHomeSection(int pageId);

    /**
     * 获取首页通用列表
     */
    Observable<HomeCommonDataRoot> fetchHomeCommonList(int pageId);

    /**
     * 获取推荐
     */
    Observable<ExitRecommendInfo> fetchExitRecommend();

    /**
     * 获取导流数据
     */
    Observable<GlobalLinkResponse.Data.LinkData> fetchGlobalLink();
}
