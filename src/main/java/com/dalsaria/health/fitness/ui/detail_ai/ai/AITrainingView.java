package com.dalsaria.health.fitness.ui.detail_ai.ai;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.video.VideoActionInfo;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.video.VideoInfo;
import com.dalsaria.health.fitness.ui.detail_ai.ai.vm.AITimeLineVM;
import com.dalsaria.mvparchitecture.viewer.Viewer;

import java.util.List;

/**
 * Playback, progress and action-list callbacks for the training screen. Some methods are queries
 * that the view answers itself.
 */
public interface AITrainingView extends Viewer {

    /**
     * 播放
     */
    void onPlayStart();

    /**
     * 暂停
     */
    void onPlayPause();

    /**
     * 停止
     */
    void updatePlayState();

    /**
     * 重置
     */
    void onLoadEnd();

    /**
     * 完成
     */
    void onLoadStart();

    /**
     * 更新action结果
     */
    void onSaveSuccess();

    /**
     * Called after the default error handling when submitAiThemeRecord fails.
     */
    void onSaveError();

    /**
     * 监听剩余休息时间
     *
     * @param cs
     */
    void onCountdown(int cs);

    void showActionList(List<VideoActionInfo> actionList );

    void showAction(VideoActionInfo actionId );
    /**
     * Same as showAction, but also passes the play index.
     */
    void showActionAt(VideoActionInfo actionId, int playIndex);


    /**
     * 动作数据
     *
     * @param actionId
     */
    void removeVideo(VideoInfo actionId);

    void showVideoWithTimeline(VideoInfo videoInfo, AITimeLineVM timeline, int start);

    void showVideoAt(VideoInfo actionId, int playIndex);
    /**
     * 进度条时间
     *
     * @param cs
     */
    void showElapsedTime(long cs);

    void removeAction( VideoActionInfo actionId);

    /**
     * 改变动作
     *
     * @param index
     */
    void updateProgress(int index);

    /**
     * 休息时间开始
     *
     * @param index
     */
    void onRestStart(int index);

    /**
     * 删除动作
     */
    void onActionRemoved(int index);

    /**
     * Queries answered by the view: whether an action is ready and whether playback may move to
     * the next group or action.
     */
    boolean isActionReady(int actionIndex, long elapsedSpan);
    boolean canAdvance(int currentGroup, long maxGroup, int currentIndex);
    void showProgressDetail(long elapsedSpan, long diffSpan, int actionIndex);

    void showElapsedTime(long diffSpan, long elapsedSpan, int actionIndex);
    void onActionSelected(int playIndex);
}
