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
    Observable<AIThemeDetailInfoRoot> fetchAiThemeDetail(String planId);

    /**
     * 获取 ai 主题评论
     */
    Observable<List<AIThemeDetailItemComment>> fetchAiThemeComments(String themeId, int page, int size);

    /**
     * submit ai theme record
     */
    Observable<Boolean> submitAiThemeRecord(String themeId, String planId, String listenId,
                                   String finishProportion, String startTime, long planTimes, long kcal);

    /**
     * submit the licence
     */
    Observable<Boolean> submitLicence(String licence);

    /**
     * 获取 AI 视频信息
     */
    Observable<VideoInfo> fetchAiVideoInfo(String videoId);
}
