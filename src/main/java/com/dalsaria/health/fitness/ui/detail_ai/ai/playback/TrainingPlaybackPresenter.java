/*
 * Runs one AI training session: it loads a course from an Intent, plans when each cue fires on a
 * millisecond timeline, then plays that plan against a 500 ms clock. parseIntent resolves the
 * downloaded file paths and buildTimeLine turns every action into entries: prepare, audio cues,
 * video, pose compare, rest, and a final end entry. Each clock tick calls onTimerTick, which fires
 * the entry matching trainDuration, and handleTimeLine switches phase and sends updates to the
 * weakly held view. Voice, music and effect clips each use their own MediaPlayer. Key handlers
 * seek by overwriting trainDuration. Loading must finish before the timer or the seek calls run,
 * because they read timeLines and videoInfo.
 */
package com.dalsaria.health.fitness.ui.detail_ai.ai.playback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.FitnessApplication;
import com.dalsaria.health.fitness.rx.ServiceBridge;
import com.dalsaria.health.fitness.provider.app.scheduler.RxSchedulers;
import com.dalsaria.health.fitness.provider.json.config.GsonHolder;
import com.dalsaria.health.fitness.provider.dal.model.FitDownloadEntry;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.video.ActionAudio;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.video.PointEntity;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.video.TimePointEntity;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.video.VideoActionInfo;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.video.VideoInfo;
import com.dalsaria.health.fitness.provider.dal.util.collection.CollectionUtils;
import com.dalsaria.health.fitness.provider.rx.subscriber.ObserverAdapter;
import com.dalsaria.health.fitness.ui.detail.video.dialog.PlayerSettingDialog;
import com.dalsaria.health.fitness.ui.detail_ai.ai.AITrainingBaseView;
import com.dalsaria.health.fitness.ui.detail_ai.ai.AITrainingPresenterImpl;
import com.dalsaria.health.fitness.ui.detail_ai.ai.AITrainingView;
import com.dalsaria.health.fitness.ui.detail_ai.ai.utils.StandardPointUtils;
import com.dalsaria.health.fitness.ui.detail_ai.ai.vm.AITimeLine;
import com.dalsaria.health.fitness.ui.detail_ai.ai.vm.AITimeLineVM;
import com.dalsaria.health.fitness.base.BasePresenter;
import com.dalsaria.mvparchitecture.viewer.Viewer;
import com.google.gson.reflect.TypeToken;
import com.sensetime.stmobile.model.STPoint;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class TrainingPlaybackPresenter extends BasePresenter implements AITrainingBaseView, PlayerSettingDialog.PlayerSettingListener {
    private static final String TAG = TrainingPlaybackPresenter.class.getSimpleName();
    /**
     * Has package access and is never assigned in this class; notifyModelInfo, notifyModelWarning
     * and reportTrainRecord dereference it.
     */
    AITrainingPresenterImpl recorder;
    private MediaPlayer voicePlayer;
    private MediaPlayer musicPlayer;
    private MediaPlayer effectPlayer;
    /**
     * Set only when pauseVoice stops a clip that was playing, so resumeVoice restarts that clip
     * and not a player that finished and was reset.
     */
    private boolean voicePaused = false;
    /**
     * Refilled by every getPointsForAction call; the getter returns this same list object, so
     * callers see it change.
     */
    private List<Integer> excludedPoints = new ArrayList<>();

    private VideoInfo videoInfo;
    private WeakReference<AITrainingView> viewRef;
    /**
     * Null until buildTimeLine runs with a non-empty action list. It is kept in insertion order,
     * and onTimerTick and the seek methods scan it from the front.
     */
    private AITimeLineVM[] timeLines;
    /**
     * Sums only group time (groups × group length), with no prepare or rest, and is used as the
     * seek bar maximum.
     */
    private long totalDuration;
    private String userPlanId;
    private String planDayIndex;
    /**
     * 0 means idle, 100 prepare, 101 action, 102 rest and 103 end. handleTimeLine sets it and
     * reset clears it.
     */
    private int phase;
    /**
     * The playback clock in ms, moved 500 per tick and compared against timeline times; seeks and
     * onOptionChosen overwrite it.
     */
    private long trainDuration;
    private long prepareDuration;
    private long actionDuration;
    private long restDuration;
    /**
     * -1 means no prepare entry has fired yet; the summary and result report actionIndex + 1
     * actions.
     */
    private int actionIndex = -1;
    private Observable<Long> timerObservable;
    private Disposable timerDisposable;
    /**
     * One debounce timestamp shared by seekForward and seekBackward; 0 means no press has been
     * accepted yet.
     */
    private long lastKeyTime;
    private long totalCalorie;
    private PlayerSettingDialog settingDialog;
    /**
     * While true, ticks return at once and the clock does not move, but the interval keeps
     * running.
     */
    private boolean stopped;

    TrainingPlaybackPresenter(Viewer view) {
        // The cast fails with ClassCastException for a Viewer that is not an AITrainingView. Every
        // viewRef.get() below expects the view to still be reachable.
        viewRef = new WeakReference<>((AITrainingView) view);
    }

    /**
     * Parses a JSON map from time to joint points, first from the course's standard point file and
     * then from the bundled asset if the path is empty or no non-null entry came out. The loop
     * overwrites the result on each key, so it keeps whichever non-null entry is visited last.
     * Returns null when both sources fail.
     */
    private List<PointEntity> loadStandardPoints() {
        List<PointEntity> standardPoints = null;
        if (videoInfo != null && !TextUtils.isEmpty(videoInfo.getModelStandardPointFilePath())) {//线上
            String file = videoInfo.getModelStandardPointFilePath();
            Map<Long, List<PointEntity>> maps = null;
            try {
                Type type = new TypeToken<Map<Long, List<PointEntity>>>() {
                }.getType();
                // try-with-resources closes the reader. Any Throwable, such as a missing file or
                // bad JSON, is only printed and leaves maps null.
                try (InputStreamReader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
                    maps = GsonHolder.getAdaptedGson().fromJson(reader, type);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            } finally {
                // The finally block also runs after a parse failure; maps is null then and nothing
                // is assigned.
                if (maps != null && !maps.isEmpty()) {
                    Set<Long> times = maps.keySet();
                    for (Long l : times) {
                        List<PointEntity> points = maps.get(l);
                        if (points != null) {
                            standardPoints = new TimePointEntity(l, points).getPointList();
                        }
                    }
                }
            }
        }
        //使用本地的
        if (standardPoints == null) {
            Map<Long, List<PointEntity>> maps = null;
            try {
                Type type = new TypeToken<Map<Long, List<PointEntity>>>() {
                }.getType();
                try (InputStreamReader reader = new InputStreamReader(FitnessApplication.getInstance().getResources().getAssets().open("local_model_standard_point.txt"), "UTF-8")) {
                    maps = GsonHolder.getAdaptedGson().fromJson(reader, type);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            } finally {
                if (maps != null && !maps.isEmpty()) {
                    Set<Long> times = maps.keySet();
                    for (Long l : times) {
                        List<PointEntity> points = maps.get(l);
                        if (points != null) {
                            standardPoints = new TimePointEntity(l, points).getPointList();
                        }
                    }
                }
            }

        }

        return standardPoints;
    }

    /**
     * Records the pause only if a clip was actually playing, so a later resumeVoice does not start
     * an idle player.
     */
    private void pauseVoice() {
        if (voicePlayer != null && voicePlayer.isPlaying()) {
            voicePlayer.pause();
            voicePaused = true;
        }
    }

    public void resumeVoice() {
        if (voicePlayer != null && !voicePlayer.isPlaying() && voicePaused) {
            voicePlayer.start();
            voicePaused = false;
        }
    }

    private void onTimerTick() {
        // The clock check runs before the timeline scan, so a stopped session neither fires
        // entries nor advances.
        if (stopped) return;
        for (AITimeLineVM timeLine : timeLines) {
            // Entry times are matched against the clock before it moves. With times on 500 ms
            // steps this is an exact match, and when two entries share a time only the earlier one
            // in the array fires.
            if (Math.abs(timeLine.getModel().getTime() - trainDuration) < 500) {
                handleTimeLine(timeLine);
                break;
            }
        }

        // The clock moves after the scan, so the first tick (trainDuration 0) fires the first
        // action's PREPARE entry at 0.
        trainDuration += 500;
        switch (phase) {
            case 100:
                prepareDuration += 500;
                // PREPARE resets prepareDuration to 0, and the first prepare tick raises it to
                // 500. Traced: 7000 gives (10000 − 6500) / 1000 = 3, and 10500 gives 0. Integer
                // division makes the last eight prepare ticks show 3, 3, 2, 2, 1, 1, 0, 0.
                int timeLeft = (int) ((10000 - (prepareDuration - 500)) / 1000);
                if (timeLeft >= 0 && timeLeft <= 3) {
                    viewRef.get().showActionAt(videoInfo.getActionList().get(actionIndex), timeLeft);
                }
                break;
            case 101:
                actionDuration += 500;
                VideoActionInfo actionInfo = videoInfo.getActionList().get(actionIndex);
                int actionTime = (int) actionInfo.getGroupTime();

                // groupTime is always a multiple of 500 after buildTimeLine, so this hits exactly
                // once per finished group. With 2000 ms groups it fires at 2000, 4000 and 6000 and
                // reports groups 1, 2 and 3. A group time of 0 would make the modulo throw.
                if (actionDuration % actionTime == 0) {
                    totalCalorie += actionInfo.getGroupCalorie();
                    viewRef.get().updateActionProgress((int) (actionDuration / actionTime));
                }
                // Runs on every action tick, not only when a group ends.
                viewRef.get().removeAction(actionInfo);
                break;
            case 102:
                restDuration += 500;

                // Counts up in whole seconds on every second tick: restDuration 1000 reports 1 and
                // 3000 reports 3.
                if (restDuration % 1000 == 0) {
                    viewRef.get().onCountdown((int) (restDuration / 1000));
                }
                break;
        }

        // The view gets the clock after this tick's increment.
        viewRef.get().showElapsedTime(trainDuration);
    }

    /**
     * Builds one TimePointEntity per map key. On failure the list is empty, not null.
     * buildTimeLine and getPointsForAction take element 0, so they depend on the map's iteration
     * order.
     */
    private List<TimePointEntity> parseTimePoints(String absoluteFilePath) {
        List<TimePointEntity> timePointEntityList = new ArrayList<>();
        Map<Long, List<PointEntity>> maps = null;
        try {
            Type type = new TypeToken<Map<Long, List<PointEntity>>>() {
            }.getType();
            try (InputStreamReader reader = new InputStreamReader(new FileInputStream(absoluteFilePath), "UTF-8")) {
                maps = GsonHolder.getAdaptedGson().fromJson(reader, type);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (maps != null && !maps.isEmpty()) {
                Set<Long> times = maps.keySet();
                for (Long l : times) {
                    timePointEntityList.add(new TimePointEntity(l, maps.get(l)));
                }
            }
        }
        return timePointEntityList;
    }

    /**
     * @description 计算整体视频的总时长
     */
    private void buildTimeLine() {
        // Worked example for a first action with 3 groups, a 2000 ms video and 10 s of rest: total
        // 26500, video at 10500, count cue at 11500, rest at 16500. The next action's prepare
        // starts at 26500, and totalDuration gains 6000.
        totalDuration = 0;
        long videoDuration = 0;
        if (videoInfo != null) {
            List<VideoActionInfo> actionInfoList = videoInfo.getActionList();
            if (!CollectionUtils.isEmpty(actionInfoList)) {
                //到了这里videoInfo中的每个actionInfo中videoFilePath videoPointFilePath 都得到了 区别于第一次赋值得到的数据
                List<AITimeLine> timeLineList = new ArrayList<>();
                //实例化MediaMetadataRetriever对象
                long phaseDuration = 0;
                // A single retriever is reused for every action and released after the loop.
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                for (VideoActionInfo actionInfo : actionInfoList) {
                    long duration;
                    try {
                        // If the path is empty, the file is unreadable or the duration key is
                        // missing (Long.parseLong(null) throws), the catch falls back to the
                        // stored network length, which is in seconds.
                        mmr.setDataSource(actionInfo.getVideoFilePath());
                        duration = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    } catch (Exception e) {
                        //本地的网上的直接根据之前的获取的视频时长单位是秒
                        duration = (long) (actionInfo.getNetVideoSecond() * 1000);
                    }
                    // Rounds to the nearest 500 ms. 2240 leaves 240 < 250 and becomes 2000, while
                    // 2260 leaves 260 and becomes 2500. A video under 250 ms rounds to a group
                    // time of 0.
                    int tmp = ((int) ((duration % 500))); //获取视频时长对500的余数
                    if (tmp < 500 / 2) {//向下取整
                        duration = duration / 500;
                    } else {//向上取整
                        duration = duration / 500 + 1;
                    }
                    duration = duration * 500;
                    actionInfo.setGroupTime(duration);//设置给每组走的时间等于每个视频的时长
                    // 10000 ms of prepare, a 500 ms gap, every group, then rest seconds in ms. The
                    // example above gives 10000 + 500 + 6000 + 10000 = 26500.
                    actionInfo.setActionTotalTime(10000 + 500 + actionInfo.getTotalGroup() * actionInfo.getGroupTime() + actionInfo.getRestTime() * 1000); //每个动作总时长等于准备时间、各组视频时长与休息时间之和 这里跟audio无关
                    // The video starts 10.5 s after this action's PREPARE entry at phaseDuration;
                    // onTimerTick's prepare countdown depends on that gap.
                    actionInfo.setActionStartTime(10500 + phaseDuration); //每个动作的开始时间等于 准备时间 + 之前所有动作的总时长 包含休息
                    if (actionInfo.getRestTime() > 0) {
                        // Rest begins right after the last group; restStartTime is only set when
                        // there is rest.
                        actionInfo.setRestStartTime(actionInfo.getActionStartTime() + actionInfo.getTotalGroup() * actionInfo.getGroupTime());
                    }
                    // indexOf relies on equals, so two equal list elements would both get the
                    // first one's index.
                    int index = videoInfo.getActionList().indexOf(actionInfo);
                    AITimeLine aiTimeLine = new AITimeLine();
                    aiTimeLine.setType(AITimeLine.PREPARE);
                    aiTimeLine.setTime(phaseDuration);
                    // Only PREPARE and VIDEO entries carry an index. handleTimeLine copies it into
                    // actionIndex, and the seek methods search by it.
                    aiTimeLine.setIndex(index);
                    // 在handleTimeLine中实现逻辑
                    timeLineList.add(aiTimeLine);

                    aiTimeLine = new AITimeLine();
                    aiTimeLine.setType(AITimeLine.AUDIO);
                    aiTimeLine.setTime(phaseDuration + 500);
                    aiTimeLine.setRawRes(true);
                    // A one-action course gets the first-action clip; after that the last index
                    // gets the last-action clip and the rest get next-action.
                    if (index == 0) {
                        aiTimeLine.setResId(R.raw.audio_first_action);
                    } else {
                        if (index < videoInfo.getActionList().size() - 1) {
                            aiTimeLine.setResId(R.raw.audio_next_action);
                        } else {
                            aiTimeLine.setResId(R.raw.audio_last_action);
                        }
                    }
                    timeLineList.add(aiTimeLine);

                    aiTimeLine = new AITimeLine();
                    aiTimeLine.setType(AITimeLine.AUDIO);
                    // The action name plays 2.5 s into prepare and the exercise-start cue plays at
                    // 6 s.
                    aiTimeLine.setTime(phaseDuration + 2500);
                    aiTimeLine.setRawRes(false);
                    aiTimeLine.setFilePath(actionInfo.getActionNameAudioFilePath());
                    timeLineList.add(aiTimeLine);

                    aiTimeLine = new AITimeLine();
                    aiTimeLine.setType(AITimeLine.AUDIO);
                    aiTimeLine.setTime(phaseDuration + 6000);
                    aiTimeLine.setRawRes(true);
                    aiTimeLine.setResId(R.raw.audio_exercise_start);
                    timeLineList.add(aiTimeLine);

                    aiTimeLine = new AITimeLine();
                    aiTimeLine.setType(AITimeLine.VIDEO);
                    aiTimeLine.setFilePath(actionInfo.getVideoFilePath());
                    aiTimeLine.setTime(actionInfo.getActionStartTime());
                    aiTimeLine.setIndex(index);
                    timeLineList.add(aiTimeLine);

                    //这里是语音播放
                    if (!CollectionUtils.isEmpty(actionInfo.getActionAudio())) {
                        for (ActionAudio audio : actionInfo.getActionAudio()) {
                            // Every clip of the action gets the same start, 1 s into the video,
                            // and each tick fires only the first entry at a given time.
                            audio.setAudioStartTime(actionInfo.getActionStartTime() + 1000);
                            aiTimeLine = new AITimeLine();
                            aiTimeLine.setType(AITimeLine.AUDIO);
                            aiTimeLine.setFilePath(audio.getAudioFilePath());
                            aiTimeLine.setTime(audio.getAudioStartTime());
                            timeLineList.add(aiTimeLine);
                        }
                    }

                    aiTimeLine = new AITimeLine();
                    aiTimeLine.setType(AITimeLine.AUDIO);
                    // The count cue is 5 s before the last group ends: 10500 + 6000 − 5000 = 11500
                    // in the example. If all groups together last under 5000 ms, it lands inside
                    // prepare.
                    aiTimeLine.setTime(actionInfo.getActionStartTime() + actionInfo.getTotalGroup() * actionInfo.getGroupTime() - 5000);
                    aiTimeLine.setRawRes(true);
                    aiTimeLine.setResId(R.raw.audio_count);
                    timeLineList.add(aiTimeLine);

                    //休息时间播放
                    if (actionInfo.getRestTime() > 0) {
                        aiTimeLine = new AITimeLine();
                        aiTimeLine.setType(AITimeLine.REST);
                        aiTimeLine.setTime(actionInfo.getRestStartTime());
                        // Rest is stored in seconds on the action and converted to ms here.
                        aiTimeLine.setRestTime(actionInfo.getRestTime() * 1000);
                        timeLineList.add(aiTimeLine);
                    }
                    //解析标准点集合点集合the time points used to draw standard postures of the model video.Key is time，value is the point datas of HumanAction.
                    List<TimePointEntity> parseList = parseTimePoints(actionInfo.getVideoPointFilePath());
                    // Kept on the action so getPointsForAction can read the same parsed points
                    // later.
                    actionInfo.setTimePointList(parseList);
                    //这里是检测
                    if (!CollectionUtils.isEmpty(parseList) && actionInfo.getTotalGroup() > 0) {
                        // Runs totalGroup − 1 times, so the last group gets no compare entry.
                        // Groups under 1500 ms are checked every third group and groups of
                        // 1500–2499 ms every other one. Example: 5 groups of 2000 ms keep i = 0
                        // and 2, at start + offset and start + 4000 + offset, where offset is the
                        // first point key.
                        for (int i = 0; i < actionInfo.getTotalGroup() - 1; i++) {
                            if (actionInfo.getGroupTime() < 1500 && i % 3 != 0) {//检测点过短时每三组检测一次
                                continue;
                            }
                            if (actionInfo.getGroupTime() >= 1500 && actionInfo.getGroupTime() < 2500 && i % 2 != 0) {//检测点中长度时每两组检测一次
                                continue;
                            }
                            aiTimeLine = new AITimeLine();
                            aiTimeLine.setType(AITimeLine.COMPARE);
                            aiTimeLine.setTime(actionInfo.getActionStartTime() + i * actionInfo.getGroupTime() + parseList.get(0).getTime());
                            timeLineList.add(aiTimeLine);
                        }
                    }
                    // phaseDuration moves by the full action time including prepare and rest,
                    // while totalDuration only gains group time.
                    phaseDuration += actionInfo.getActionTotalTime();
                    totalDuration += actionInfo.getTotalGroup() * actionInfo.getGroupTime();
                }
                try {
                    mmr.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // END sits at the sum of all action totals, which also becomes the video duration
                // below.
                AITimeLine aiTimeLine = new AITimeLine();
                aiTimeLine.setType(AITimeLine.END);
                aiTimeLine.setTime(phaseDuration);
                timeLineList.add(aiTimeLine);


                timeLines = new AITimeLineVM[timeLineList.size()];
                for (int i = 0; i < timeLineList.size(); i++) {
                    AITimeLine timeLine = timeLineList.get(i);
                    timeLines[i] = new AITimeLineVM(timeLine);
                }
                videoDuration = phaseDuration;
            }
            // With an empty action list the duration becomes 0 and timeLines stays null.
            videoInfo.setDuration(videoDuration);

            try {
                // Runs on the loading thread with the other file reads; failures are only printed.
                List<PointEntity> standardPoints = loadStandardPoints();
                StandardPointUtils.setStandardPoints(standardPoints);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    public void showPauseSummary() {
        // Before the first prepare, actionIndex is -1, so the summary reports 0 actions.
        viewRef.get().showPauseSummary(trainDuration, totalCalorie, actionIndex + 1);
    }

    public void showSettings() {
        Context context = viewRef.get().getViewerContext();
        if (context == null) return;
        // Created once and reused. Its listener is this presenter, so onShown, onHidden and
        // onOptionChosen come back here.
        if (settingDialog == null) {
            settingDialog = new PlayerSettingDialog(context);
            settingDialog.setListener(this);
        }
        settingDialog.show();
    }

    @Override
    public void onShown() {
        // While the settings dialog is open the view shows its loading state, and onHidden ends
        // it.
        viewRef.get().onLoadStart();
    }

    @Override
    public void onHidden() {
        viewRef.get().onLoadEnd();
    }

    public void pauseMusic() {
        if (musicPlayer != null && musicPlayer.isPlaying()) {
            musicPlayer.pause();
        }
    }

    public void pauseEffect() {
        if (effectPlayer != null && effectPlayer.isPlaying()) {
            effectPlayer.pause();
        }
    }

    public void onPause() {
        // The view is told only while a session phase is active. The voice is paused in every
        // phase, and music and effects need their own pause calls.
        if (phase == 100 || phase == 101 ||
                phase == 102 || phase == 103) {
            viewRef.get().onPlaybackPaused(phase);
        }
        pauseVoice();
    }

    public void startMusic() {
        if (musicPlayer == null) {
            musicPlayer = new MediaPlayer();
        }
        try {
            // reset returns a reused player to idle before a new source is set. A missing music
            // file leaves it idle, and a null path throws inside the try and is only printed.
            musicPlayer.reset();
            if (videoInfo != null && new File(videoInfo.getMusicFilePath()).exists()) {
                musicPlayer.setDataSource(videoInfo.getMusicFilePath());
                musicPlayer.setLooping(true);
                musicPlayer.prepareAsync();
                // Playback starts only once async preparation finishes, and looping keeps the
                // track going for the whole session.
                musicPlayer.setOnPreparedListener(MediaPlayer::start);
                musicPlayer.setOnCompletionListener(MediaPlayer::reset);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Releases each player that exists; the fields keep the released instances.
     */
    public void releasePlayers() {
        if (musicPlayer != null) {
            musicPlayer.release();
        }
        if (effectPlayer != null) {
            effectPlayer.release();
        }
        if (voicePlayer != null) {
            voicePlayer.release();
        }
    }

    @SuppressLint("WrongConstant")
    public void reset() {
        // Clears counters and phase but keeps timeLines, videoInfo and the players, so a session
        // can restart without reloading.
        phase = 0;
        actionIndex = -1;
        voicePaused = false;
        trainDuration = 0;
        prepareDuration = 0;
        actionDuration = 0;
        restDuration = 0;
        lastKeyTime = 0;
        totalCalorie = 0;

        // Ticks stay ignored until setStopped(false). Because timerObservable is null,
        // subscribeTimer does nothing until startTimer runs again.
        stopped = true;
        cancelTimer();
        timerObservable = null;
    }

    public void resumeMusic() {
        if (musicPlayer != null && !musicPlayer.isPlaying()) {
            musicPlayer.start();
        }
    }

    public void resumeEffect() {
        if (effectPlayer != null && !effectPlayer.isPlaying()) {
            effectPlayer.start();
        }
    }

    public void onResume() {
        viewRef.get().onPlaybackResumed();
        resumeVoice();
    }

    public void dispatchSeekDots() {
        viewRef.get().showActionList(videoInfo.getActionList());
    }

    public void showVideoInfo() {
        viewRef.get().showFirstAction(videoInfo);
    }

    public void startTimer() {
        //每隔500ms一次回调
        timerObservable = Observable.interval(0, 500, TimeUnit.MILLISECONDS);
        subscribeTimer();
    }

    /**
     * Resubscribing to the same interval starts a fresh count. Ticks reach the main thread, where
     * every view call is made.
     */
    public void subscribeTimer() {
        if (timerObservable == null) return;
        timerObservable.observeOn(ServiceBridge.mainThread()).subscribe(new ObserverAdapter<Long>() {
            @Override
            public void handleSubscribe(Disposable d) {
                // cancelTimer disposes only the subscription stored here, which is the most recent
                // one.
                timerDisposable = d;
            }

            @Override
            public void handleNext(Long aLong) {
                onTimerTick();
            }
        });
    }

    public long getTotalCalorie() {
        return totalCalorie;
    }

    public List<Integer> getExcludedPoints() {
        return excludedPoints;
    }

    public void loadTrainingData(final Intent i) {
        // parseIntent does file listing, JSON parsing and media metadata reads, so it runs on the
        // database scheduler. The view is only touched after completion on the main thread.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) {
                parseIntent(i);
                // No item is ever emitted, so handleNext never runs; all work happens in
                // handleComplete.
                emitter.onComplete();
            }
        }).subscribeOn(RxSchedulers.getDbScheduler()).observeOn(ServiceBridge.mainThread()).subscribe(new ObserverAdapter<Object>() {
            @Override
            public void handleNext(Object o) {
            }

            @Override
            public void handleComplete() {
                super.handleComplete();
                // The seek bar maximum is totalDuration, which is group time only, the same
                // measure getElapsedBeforeAction uses.
                viewRef.get().setSeekMax((int) totalDuration);
                showVideoInfo();
                dispatchSeekDots();
            }

            @Override
            public void handleSubscribe(Disposable d) {
            }
        });
    }

    /**
     * Missing plan ids become empty strings, so saveTraining never receives null. Paths must be
     * resolved before buildTimeLine, which reads the video and point files through them.
     */
    public void parseIntent(Intent i) {
        FitDownloadEntry downloadEntry = (FitDownloadEntry) i.getSerializableExtra("extra_fitDownload_info");
        videoInfo = (VideoInfo) i.getSerializableExtra("extra_training_info"); //video info
        userPlanId = i.getStringExtra("extra_user_plan_id");
        if (userPlanId == null) {
            userPlanId = "";
        }
        planDayIndex = i.getStringExtra("extra_plan_day_index");
        if (planDayIndex == null) {
            planDayIndex = "";
        }
        //解析下载目录中各文件的路径
        resolveFilePaths(downloadEntry);
        buildTimeLine();
    }

    /**
     * reset stops whatever voice clip was playing, so a new cue cuts off the previous one. Nothing
     * plays if the view has no context.
     */
    public void playVoiceRes(int resId) {
        Context context = viewRef.get().getViewerContext();
        if (context == null) return;
        if (voicePlayer == null) {
            voicePlayer = new MediaPlayer();
        }

        try {
            voicePlayer.reset();
            // Points the player at a raw resource by id through an android.resource URI built from
            // the package name.
            Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + resId);
            voicePlayer.setDataSource(context, uri);

            voicePlayer.prepareAsync();
            voicePlayer.setOnPreparedListener(MediaPlayer::start);
            voicePlayer.setOnCompletionListener(MediaPlayer::reset);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playEffectRes(int resId) {
        // Effects are skipped entirely while a voice clip is playing, so they never overlap the
        // voice.
        if (voicePlayer != null && voicePlayer.isPlaying()) {
            return;
        }
        Context context = viewRef.get().getViewerContext();
        if (context == null) return;
        if (effectPlayer == null) {
            effectPlayer = new MediaPlayer();
        }
        try {
            effectPlayer.reset();
            Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + resId);
            effectPlayer.setDataSource(context, uri);

            effectPlayer.prepareAsync();
            effectPlayer.setOnPreparedListener(MediaPlayer::start);
            effectPlayer.setOnCompletionListener(MediaPlayer::reset);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sums group time of the actions before index. With actions of 3×2000 and 4×2500, index 1
     * gives 6000 and index 2 gives 16000. An index equal to the size sums all actions, and -1 or a
     * larger index gives 0.
     */
    private int getElapsedBeforeAction(int index) {
        if (index == -1) return 0;
        List<VideoActionInfo> actionInfos = videoInfo.getActionList();
        if (index > actionInfos.size()) return 0;
        List<VideoActionInfo> subActions = actionInfos.subList(0, index);
        int totalTime = 0;
        for (VideoActionInfo actionInfo : subActions) {
            totalTime += actionInfo.getTotalGroup() * actionInfo.getGroupTime();
        }
        return totalTime;
    }

    /**
     * @description 文件真实的下载路径为download的下载保存路径downloadEntry.getDownloadPath()+videoInfo.getCourseId()
     * getCourseId()-> 视频的id
     */
    public void resolveFilePaths(FitDownloadEntry downloadEntry) {
        // A null entry leaves every path as it came from the Intent.
        if (downloadEntry == null) {
            return;
        }
        String filePath = downloadEntry.getDownloadPath();

        if (videoInfo != null) {
            // The download path is joined to the course id without a separator, so it must already
            // end with one for this to name a child folder.
            filePath = filePath + videoInfo.getCourseId() + File.separator;
            videoInfo.setMusicFilePath(findFileByKeyword(filePath, "music"));
            videoInfo.setModelStandardPointFilePath(findFileByKeyword(filePath, "standard_point"));
            for (VideoActionInfo actionInfo : videoInfo.getActionList()) {
                // The digit rule in nameMatches keeps action id 1 from matching a file named
                // 11_action_video.
                actionInfo.setVideoFilePath(findFileByKeyword(filePath, actionInfo.getActionId() + "_action_video"));
                actionInfo.setVideoPointFilePath(findFileByKeyword(filePath, actionInfo.getActionId() + "_action_point.txt"));
                actionInfo.setActionNameAudioFilePath(findFileByKeyword(filePath, actionInfo.getActionId() + "_action_sound"));
                if (!CollectionUtils.isEmpty(actionInfo.getActionAudio())) {
                    for (ActionAudio audio : actionInfo.getActionAudio()) {
                        audio.setAudioFilePath(findFileByKeyword(filePath, actionInfo.getActionId() + "_" + audio.getActionAudioId() + "_action_audio"));
                    }
                }
            }
        }
    }

    public void onMenuKey(KeyEvent event) {
        // Held-key repeats are ignored, and so are presses before the first prepare entry has set
        // a phase.
        if (event.getRepeatCount() > 0) {
            return;
        }
        if (phase == 0) {
            return;
        }
        viewRef.get().updatePlayState();
    }

    @Override
    public void onOptionChosen() {
        // The first entry carrying the current index is that action's PREPARE entry, so the action
        // restarts from its prepare time. With actionIndex -1 nothing matches and no message is
        // shown.
        for (AITimeLineVM timeLine : timeLines) {
            if (timeLine.getModel().getIndex() != null && actionIndex == timeLine.getModel().getIndex()) {
                trainDuration = timeLine.getModel().getTime();
                viewRef.get().showMessage("播放器切换成功");
                break;
            }
        }
    }

    public void cancelTimer() {
        // Nulling the field makes repeated calls harmless.
        if (timerDisposable != null) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
    }

    /**
     * Key repeats are ignored, and presses within 500 ms of the last accepted one are dropped.
     * lastKeyTime is shared with seekBackward. Nothing moves when interceptNext returns true.
     */
    public void seekForward(KeyEvent event) {
        if (event.getRepeatCount() > 0) {
            return;
        }

        if (System.currentTimeMillis() - lastKeyTime < 500 && lastKeyTime != 0) {
            return;
        }
        lastKeyTime = System.currentTimeMillis();

        // The view can veto the jump; the debounce timestamp has already been updated by then.
        if (viewRef.get().interceptNext(actionIndex, actionDuration, videoInfo.getActionList().size())) {
            return;
        }
        for (AITimeLineVM timeLine : timeLines) {
            // Jumps to the next action's PREPARE time. On the last action no entry has index + 1,
            // so nothing changes. actionIndex moves now, and the PREPARE entry sets it again on
            // the next tick.
            if (timeLine.getModel().getIndex() != null && timeLine.getModel().getIndex() == actionIndex + 1) {
                trainDuration = timeLine.getModel().getTime();
                actionIndex++;
                break;
            }
        }
    }

    //根据关键字遍历本地下载视频资源目录下的所有文件 返回满足letter条件的文件
    private String findFileByKeyword(String fileAbsolutePath, String letter) {
        // Matching is a substring test whose hit must not follow a digit, and the first hit in
        // listFiles order wins; File does
        // not sort that order. Returns an empty string when nothing matches or the folder can't be
        // listed.
        File file = new File(fileAbsolutePath);
        File[] arr = file.listFiles();
        if (arr != null && arr.length > 0) {
            for (File f : arr) {
                if (nameMatches(f.getName(), letter)) {
                    return f.getAbsolutePath();
                }
            }
        }
        return "";
    }

    /**
     * Example with keyword 1_action_video: in 11_action_video the first hit at 1 follows the digit
     * 1, and the search from 2 finds nothing, so it returns false. In 1_action_video the hit is at
     * 0, so it returns true.
     */
    private static boolean nameMatches(String name, String letter) {
        int at = name.indexOf(letter);
        while (at >= 0) {
            if (at == 0 || !Character.isDigit(name.charAt(at - 1))) {
                return true;
            }
            at = name.indexOf(letter, at + 1);
        }
        return false;
    }

    /**
     * Called at most once per tick, by onTimerTick, with the first entry matching the clock.
     */
    private void handleTimeLine(AITimeLineVM timeLine) {
        switch (timeLine.getModel().getType()) {
            case AITimeLine.PREPARE:
                phase = 100;
                // A new prepare zeroes all three phase counters, so a seek onto a PREPARE entry
                // restarts the action's counting cleanly.
                prepareDuration = 0;
                actionDuration = 0;
                restDuration = 0;
                actionIndex = timeLine.getModel().getIndex();
                //当前时间上的准备视频  根据视频index

                viewRef.get().showVideoAt(videoInfo, actionIndex);
                break;
            case AITimeLine.VIDEO:
                actionDuration = 0;
                phase = 101;
                actionIndex = timeLine.getModel().getIndex();
                // Copies the entry's path into the view model before the view plays it.
                timeLine.setVideoAbsolutePath(timeLine.getModel().getFilePath());
                viewRef.get().showVideoWithTimeline(videoInfo, timeLine, actionIndex);
                break;
            case AITimeLine.REST:
                restDuration = 0;
                phase = 102;
                // Rest belongs to the action whose video just ran, which is still actionIndex.
                viewRef.get().showRest(videoInfo.getActionList().get(actionIndex));
                break;
            case AITimeLine.COMPARE:
                // Fires when the entry time is at or ahead of the clock, i.e. matched up to 499 ms
                // early. An entry whose time falls exactly on a tick fires on that tick.
                if (timeLine.getModel().getTime() - trainDuration >= 0) {
                    viewRef.get().onPlayStart();
                }
                break;
            case AITimeLine.AUDIO:
                // No scheduler is given, so RxJava runs the delayed play on its computation
                // scheduler. Raw resources go to playVoiceRes and file paths go to playVoice.
                Observable.timer(100, TimeUnit.MILLISECONDS).subscribe(new ObserverAdapter<Long>() {
                    @Override
                    public void handleNext(Long aLong) {
                        if (timeLine.getModel().isRawRes()) {
                            playVoiceRes(timeLine.getModel().getResId());
                        } else {
                            playVoice(timeLine.getModel().getFilePath());
                        }
                    }

                    @Override
                    public void handleSubscribe(Disposable d) {
                    }
                });
                break;
            case AITimeLine.END:
                // The timer is cancelled, so the clock stops and no later entry fires.
                phase = 103;
                viewRef.get().showResult(trainDuration, totalCalorie, actionIndex + 1);
                cancelTimer();
                break;
        }
    }

    public void notifyModelInfo(String info) {
        // Forwards the string unchanged to the recorder.
        recorder.clearCache(info);

    }

    public void seekToAction(int position, boolean forward) {
        // Example with the actions above: position 1, forward, and actionDuration 3000 give 6000 +
        // 3000 = 9000.
        int time = getElapsedBeforeAction(position) + (int) (forward ? actionDuration : 0);
        viewRef.get().setSeekProgress(time);

    }

    public void seekBackward(KeyEvent event) {
        if (event.getRepeatCount() > 0) {
            return;
        }

        if (System.currentTimeMillis() - lastKeyTime < 500 && lastKeyTime != 0) {
            return;
        }
        lastKeyTime = System.currentTimeMillis();

        // The view can veto the jump, as in seekForward.
        if (viewRef.get().interceptPrevious(actionIndex, actionDuration)) {
            return;
        }
        for (AITimeLineVM timeLine : timeLines) {
            // Jumps to the previous action's PREPARE time. From action 0 no entry has index -1,
            // and entries without an index are skipped.
            if (timeLine.getModel().getIndex() != null && actionIndex - 1 == timeLine.getModel().getIndex()) {
                trainDuration = timeLine.getModel().getTime();
                actionIndex--;
                break;
            }
        }
    }

    public void reportTrainRecord(boolean success, long calorie) {
        // Before the first prepare, actionIndex is -1, and the clamp reports the first action.
        int index = actionIndex;
        if (index < 0) index = 0;
        if (videoInfo == null || CollectionUtils.isEmpty(videoInfo.getActionList()))
            return;
        String actionId = videoInfo.getActionList().get(index).getActionId();
        // Success is sent as "1" or "0", and the duration as whole seconds, truncated by integer
        // division.
        recorder.saveTraining(userPlanId, planDayIndex, videoInfo.getCourseId(), actionId, success ? "1" : "0", trainDuration / 1000, calorie);
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    public STPoint[] getPointsForAction(int actionIndex) {
        try {
            // The list is cleared at the start of every call, so it only ever describes the latest
            // action asked for.
            if (excludedPoints == null) {
                excludedPoints = new ArrayList<>();
            } else {
                excludedPoints.clear();
            }
            List<TimePointEntity> timePoints = videoInfo.getActionList().get(actionIndex).getTimePointList();  //从本地获取数据
            if (!CollectionUtils.isEmpty(timePoints)) {
                List<PointEntity> points = timePoints.get(0).getPointList();
                STPoint[] standardPoints = new STPoint[14];
                // Reads exactly 14 joints from the first time point set, parsing x and y strings
                // as floats. Fewer points or a bad number throws, the catch returns null, and the
                // excluded list may then hold a partial set.
                for (int i = 0; i < 14; i++) {  //14个关节位置点
                    standardPoints[i] = new STPoint(Float.parseFloat(points.get(i).getX()), Float.parseFloat(points.get(i).getY()));
                    if (points.get(i).isExclude() == 1) {
                        excludedPoints.add(i);
                    }
                }
                return standardPoints;
            }
        } catch (Throwable e) {
            return null;
        }
        return null;
    }

    public void notifyModelWarning(String msg) {
        // Forwards the message unchanged to the recorder.
        recorder.queryFavorite(msg);
    }

    /**
     * Shares voicePlayer with playVoiceRes, so file clips and raw cues interrupt each other.
     * Unlike playVoiceRes it does not check for a view context.
     */
    public void playVoice(String path) {
        if (voicePlayer == null) {
            voicePlayer = new MediaPlayer();
        }

        try {
            voicePlayer.reset();
            voicePlayer.setDataSource(path);

            voicePlayer.prepareAsync();
            voicePlayer.setOnPreparedListener(MediaPlayer::start);
            voicePlayer.setOnCompletionListener(MediaPlayer::reset);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
