package com.dalsaria.health.fitness.provider.api;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.ThemeDetailInfoRoot;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.comment.ThemeDetailCommentRoot;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.video.VideoPlayInfo;
import com.dalsaria.health.fitness.provider.dal.net.http.response.detail.ThemeDetailUploadRecordResponse;

import io.reactivex.Observable;

/**
 * The theme calls are keyed by themeId. The video calls also take videoId, and comments are paged by
 * page and size. In uploadThemeRecord, finishState is passed as an int.
 */
public interface ThemeDetailService {

    /**
     * GET 主题相关信息
     * @param themeId 主题信息
     */
    Observable<ThemeDetailInfoRoot> fetchThemeDetail(String themeId);

    /**
     * GET 主题评论信息
     * @param themeId 主题信息
     */
    Observable<ThemeDetailCommentRoot> fetchThemeComments(String themeId, int page, int size);

    /**
     * GET 主题播放视频信息
     */
    Observable<VideoPlayInfo> fetchThemeVideo(String themeId, String videoId);

    /**
     * 上传视频训练记录
     * @param planId  计划 ID(plan_id)
     * @param actId 动作 ID(act_id)
     * @param finishState 是否完成(finish)
     * @param targetTime 结束时间(end_time)
     * @param keepTime 训练时长(fitness_time)
     * @param kcal 消耗卡路里(power)
     * @param player 播放器类型(player)
     */
    Observable<ThemeDetailUploadRecordResponse.RecordData> uploadThemeRecord(String planId, String actId, int finishState, long targetTime, long keepTime, long kcal, int player);
}
