package com.dalsaria.health.fitness.provider.api;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.AIThemeDetailInfoRoot;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.item.AIThemeDetailItemComment;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.video.VideoInfo;

import io.reactivex.Observable;

import java.util.List;

/**
 * AI 主题相关接口
 */
public interface AiThemeService {
    /**
     * 获取 ai 主题详情
     */
    Observable<AIThemeDetailInfoRoot> fetchAiThemeDetail(String courseId);

    /**
     * 获取 ai 主题评论
     */
    Observable<List<AIThemeDetailItemComment>> fetchAiThemeComments(String courseId, int page, int pageSize);

    /**
     * submit ai theme record
     */
    Observable<Boolean> submitAiThemeRecord(String userPlanId, String currentDay, String courseId,
                                   String actionId, String isFinish, long spendSecond, long spendCalorie);

    /**
     * collect ai theme
     */
    Observable<Boolean> setAiThemeCollected(String themeId);

    /**
     * 获取 AI 视频信息
     */
    Observable<VideoInfo> fetchAiVideoInfo(String courseId);
}
