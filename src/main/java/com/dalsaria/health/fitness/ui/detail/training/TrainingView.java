/*
 * Contract the training presenter uses to drive its screen, implemented by TrainingActivity:
 * showing an action or a rest, stepping the start, rest and action countdowns, moving the seek bar
 * and timeline, pausing and resuming video, moving between actions and closing. Its only parent is
 * the architecture's Viewer, the type the activity casts itself to when it attaches.
 */
package com.dalsaria.health.fitness.ui.detail.training;

import com.dalsaria.health.fitness.provider.dal.db.model.User;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.ThemeDetailItemHead;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.net.ThemeDetailNetAction;
import com.dalsaria.health.fitness.provider.dal.net.http.response.detail.ThemeDetailUploadRecordResponse;
import com.dalsaria.health.fitness.ui.detail.training.vm.TimeLineVM;
import com.dalsaria.mvparchitecture.viewer.Viewer;

import java.util.List;

public interface TrainingView extends Viewer{
    void close();

    void hideCountdown();

    void updateActionProgress(int progress);

    void onPauseVideo(int actionCount, int actionIndex, long actionElapsed, long timeline);

    /**
     * TrainingActivity acts only on phaseElapsed values of 0, 1000, 2000, 3000 and 4000.
     */
    void setActionPhase(int phaseElapsed, ThemeDetailNetAction action);

    /**
     * TrainingActivity acts only on positions from 3500 to 9500, in steps of 1000.
     */
    void updateRestProgress(long position);

    void showAction(
            ThemeDetailItemHead themeDetailItemHead,
            TimeLineVM timeLineVM, int actionIndex);

    void showActionDetail(ThemeDetailNetAction detailAction);

    void submitUploadRecord(ThemeDetailUploadRecordResponse.RecordData recordData);

    void showRest(TimeLineVM timeLineVM, int actionIndex, int actionSize);

    /**
     * TrainingActivity returns true while the video reports prepared, or at the first action.
     */
    boolean interceptPrevious(int actionIndex, long actionElapsed);

    boolean interceptNext(int actionIndex, long actionElapsed, int actionSize);

    void setSeekProgress(int progress);

    void updateCountdown(int restTime, long timeline);

    void setUser(User user);

    void setSeekMax(int userThemeTime);

    void drawTimeline(List<ThemeDetailNetAction> actionList);

    void onResumeVideo(boolean isActionCountdownCompleted);

    void playVideo(String videoAbsolutePath);

    void handleCompletion(boolean isTraining);

    void raiseProgress();

    void resetProgressPosition();

    void quit();

    void togglePlayback();

    void exit();
}
