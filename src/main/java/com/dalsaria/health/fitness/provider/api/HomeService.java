package com.dalsaria.health.fitness.provider.api;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.HomeTabData;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonDataRoot;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.exit.ExitRecommendInfo;
import com.dalsaria.health.fitness.provider.dal.net.http.response.home.GlobalLinkResponse;

import io.reactivex.n;

/**
 * 首页相关Service
 */
public interface HomeService {
    /**
     * 获取首页 Tab 实体类
     *
     * @return Entity
     */
    n<HomeTabData> fetchHomeTabs();

    /**
     * 获取首页的数据
     */
    n<HomeCommonDataRoot> fetchHomeCommonData(int pageId);

    /**
     * 获取首页区块数据
     */
    n<HomeCommonDataRoot> fetchHomeSection(int pageId);

    /**
     * 获取首页通用列表
     */
    n<HomeCommonDataRoot> fetchHomeCommonList(int pageId);

    /**
     * 获取推荐
     */
    n<ExitRecommendInfo> fetchExitRecommend();

    /**
     * 获取导流数据
     */
    n<GlobalLinkResponse.Data.LinkData> fetchGlobalLink();
}
