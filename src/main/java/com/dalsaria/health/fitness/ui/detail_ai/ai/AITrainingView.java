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
     * 继续播放
     */
    void onPlaybackResumed();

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

    void showRest(VideoActionInfo action );
    /**
     * Called in the prepare phase with the seconds left, from 3 down to 0.
     */
    void showActionAt(VideoActionInfo action, int timeLeft);


    /**
     * 动作数据
     *
     * @param videoInfo
     */
    void showFirstAction(VideoInfo videoInfo);

    void showVideoWithTimeline(VideoInfo videoInfo, AITimeLineVM timeline, int start);

    void showVideoAt(VideoInfo videoInfo, int actionIndex);
    /**
     * 进度条时间
     *
     * @param cs
     */
    void showElapsedTime(long cs);

    void removeAction( VideoActionInfo actionInfo);

    /**
     * 进度条长度
     *
     * @param totalActionTime
     */
    void setSeekMax(int totalActionTime);

    /**
     * 暂停
     *
     * @param phase
     */
    void onPlaybackPaused(int phase);

    /**
     * 进度条位置
     */
    void setSeekProgress(int progress);

    /**
     * Queries answered by the view: whether a seek to the previous or the next action is
     * intercepted. True leaves the position unchanged.
     */
    boolean interceptPrevious(int actionIndex, long actionDuration);
    boolean interceptNext(int actionIndex, long actionDuration, int actionCount);
    void showResult(long trainDuration, long calorie, int actionCount);

    void showPauseSummary(long trainDuration, long calorie, int actionCount);
    void updateActionProgress(int group);
}
