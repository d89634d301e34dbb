package com.dalsaria.health.fitness.provider.api;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.ThemeDetailInfoRoot;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.comment.ThemeDetailCommentRoot;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.video.VideoPlayInfo;
import com.dalsaria.health.fitness.provider.dal.net.http.response.detail.ThemeDetailUploadRecordResponse;

import io.reactivex.Observable;

/**
 * Every call is keyed by themeId. The video calls also take videoId, and comments are paged by
 * page and size. In uploadThemeRecord, complete is passed as an int.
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
     * @param themeId  主题 ID
     * @param complete 是否完成
     * @param startTimestamp 开始时间(时间戳)
     * @param endTimestamp 结束时间(时间戳)
     * @param duration 总时长
     * @param calories 消耗 kalroes
     */
    Observable<ThemeDetailUploadRecordResponse.RecordData> uploadThemeRecord(String themeId, String videoId, int complete, long startTimestamp, long endTimestamp, long duration, int calories);
}
