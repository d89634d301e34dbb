/*
 * Callbacks a presenter uses to update the list fragment: cache size and clearing, logout,
 * recommendations and collected-course changes. Implementers also intercept key events, which
 * MineFragment uses for the back key.
 */
package com.dalsaria.health.fitness.ui.home.presenter;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.collect.CollectCourseEntity;
import com.dalsaria.health.fitness.provider.dal.net.http.response.mine.HomeMineRecommendResponse;
import com.dalsaria.mvparchitecture.viewer.Viewer;
import com.dalsaria.palaemon.leanback.listener.OnKeyInterceptListener;

import java.util.List;

interface MineView extends Viewer, OnKeyInterceptListener {

    void onEmptyState();

    void onCacheCleared();

    void setCacheSize(double cacheSize);

    void onLogoutSuccess(boolean success);

    void setRecommendData(HomeMineRecommendResponse.RecommendData recommendData);

    void removeCollectCourse(String courseId);

    void setCollectCourses(List<CollectCourseEntity> result);
}
