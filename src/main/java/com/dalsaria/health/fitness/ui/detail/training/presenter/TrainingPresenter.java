/*
 * Runs a timed training session. readIntent loads the course info and its timeline JSON, and
 * startPlayback starts a 500 ms ticker. On each tick, the timeline entries that fall in the
 * current half-second window fire and move the state field between action (756), rest (229) and
 * end (705), and progress is pushed to a view held by weak reference. The field position is the
 * shared playback clock in milliseconds; the key and button handlers move it to the first timeline
 * entry of the neighbouring action. Three MediaPlayer fields play effects, music and count cues,
 * and onContinue uploads the record through the injected interactor.
 */
package com.dalsaria.health.fitness.ui.detail.training.presenter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;

import com.dalsaria.health.fitness.FitnessApplication;
import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.rx.ServiceBridge;
import com.dalsaria.health.fitness.provider.dal.db.model.DayTrainData;
import com.dalsaria.health.fitness.provider.dal.db.model.TrainRecord;
import com.dalsaria.health.fitness.provider.dal.db.model.User;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.ThemeDetailItemHead;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.net.ThemeDetailNetAction;
import com.dalsaria.health.fitness.provider.dal.net.http.response.detail.ThemeDetailUploadRecordResponse;
import com.dalsaria.health.fitness.provider.dal.prefs.SpUtil;
import com.dalsaria.health.fitness.provider.dal.util.StringUtils;
import com.dalsaria.health.fitness.provider.json.config.GsonHolder;
import com.dalsaria.health.fitness.provider.rx.EventBus;
import com.dalsaria.health.fitness.provider.rx.subscriber.ObserverAdapter;
import com.dalsaria.health.fitness.statistics.out.device.FilterStatistics;
import com.dalsaria.health.fitness.ui.detail.training.TrainingClickListener;
import com.dalsaria.health.fitness.ui.detail.training.TrainingViewContract;
import com.dalsaria.health.fitness.ui.detail.training.TrainingView;
import com.dalsaria.health.fitness.ui.detail.training.dialog.TrainingResultDialog;
import com.dalsaria.health.fitness.ui.detail.training.dialog.TrainingResultDialog.ResultActionListener;
import com.dalsaria.health.fitness.ui.detail.training.vm.TimeLine;
import com.dalsaria.health.fitness.ui.detail.training.vm.TimeLineVM;
import com.dalsaria.health.fitness.ui.detail.video.dialog.PlayerSettingDialog;
import com.dalsaria.health.fitness.ui.detail.video.dialog.PlayerSettingDialog.PlayerSettingListener;
import com.dalsaria.health.fitness.ui.home.event.RecordSaveSuccessEvent;
import com.dalsaria.health.fitness.base.BasePresenter;
import com.dalsaria.mvparchitecture.view.MvpView;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TrainingPresenter extends BasePresenter
        implements TrainingClickListener, ResultActionListener,
        PlayerSettingListener {

    /**
     * Set after construction by TrainingPresenter_MembersInjector and null until then, so methods
     * that call it must not run before injection.
     */
    TrainingViewContract interactor;

    /**
     * Milliseconds into the current rest. A rest entry resets it to 0, and each tick in state 229
     * adds 500.
     */
    private int restTime;
    // 0 waiting, 229 resting, 624 paused, 705 finished, 756 playing an action
    private int state;
    /**
     * Ticker subscription, captured on subscribe so that dispose() can stop the ticks.
     */
    private Disposable disposable;
    /**
     * Playback clock in ms. Each tick matches timeline entries against [position, position + 500)
     * and then adds 500; navigation and onOptionChosen overwrite it with an entry's time.
     */
    private long position;
    /**
     * Wall-clock time of the last accepted navigation. While it is 0, the 500 ms debounce is
     * skipped.
     */
    private long lastKeyTime;
    /**
     * Shared by timeline mp3 cues and raw voice resources; it is reset before each new source, so
     * a new cue cuts off the one playing.
     */
    private MediaPlayer audioPlayer;
    private MediaPlayer musicPlayer;
    /**
     * Plays repetition counts on a separate player, so counts do not interrupt audioPlayer.
     */
    private MediaPlayer countPlayer;
    /**
     * Weak reference, so the presenter does not keep the view alive; the get() results below are
     * used without a null check.
     */
    private WeakReference<TrainingView> viewRef;
    private PlayerSettingDialog settingDialog;

    private Observable<Long> ticker;
    private TrainingResultDialog resultDialog;
    private ThemeDetailItemHead trainingInfo;
    private TimeLineVM[] timeLines;

    /**
     * Index into trainingInfo's actions of the current action; -1 until a video entry fires or
     * navigation sets it.
     */
    private int actionIndex = -1;
    /**
     * Milliseconds since the current action's video entry fired. It is zeroed on each new action
     * and raised by 500 per tick in state 756.
     */
    private long actionElapsed;
    /**
     * Uptime taken at startPlayback; onContinue uses it as the base for the real session duration.
     */
    private long startUptime;
    /**
     * Prefixed directly to the course id, with no separator added between them.
     */
    private String downloadPath;

    /**
     * The view is cast to TrainingView, so the supplied viewer must be one or a ClassCastException
     * is thrown.
     */
    TrainingPresenter(MvpView view) {
        this.viewRef = new WeakReference<TrainingView>((TrainingView) view);
    }

    public void subscribeTicker() {
        // Ticks are observed on the main thread, so tick() and the view calls run there. The
        // ticker must already be set, as startPlayback does.
        ticker.observeOn(ServiceBridge.mainThread())
                .subscribe(new ObserverAdapter<Long>() {
                    @Override
                    public void handleSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void handleNext(Long aLong) {
                        tick();
                    }
                });
    }


    /**
     * Fires every entry whose time is in [position, position + 500), then advances. With
     * position 1000, an entry at 1200 matches once. An entry at an exact multiple of 500 also
     * matches only once.
     */
    private void tick() {
        // Every entry is checked on each tick, and several may fire in array order. A video entry
        // fired here already counts in the switch below, so its action shows 500 ms elapsed after
        // this tick.
        for (TimeLineVM timeLine : timeLines) {
            long entryTime = timeLine.getModel().getTime();
            if (entryTime >= this.position && entryTime < this.position + 500) {
                handleTimeLine(timeLine);
            }
        }
        // If navigation has moved position backward, the entries in the replayed range fire again.
        this.position += 500;

        switch (state) {
            case 756:
                actionElapsed += 500;
                ThemeDetailNetAction action = trainingInfo.getActions().get(actionIndex);

                Integer period = action.getPeriod();
                // A missing or zero period falls back to 1000 ms, which also keeps the division
                // below from dividing by zero.
                if (period == null || period == 0) {
                    period = 1000;
                }

                // Negative during the action's lead-in before its start time, when no progress is
                // shown.
                long realElapsed = actionElapsed - action.getStartTime();

                if (realElapsed >= 0) {
                    // Example: period 2000 and realElapsed 5000 give index 2. Count actions (type
                    // 1) cap it at trainNum; other actions cap it at stay in whole seconds, so a
                    // stay of 30000 caps it at 30.
                    int index = (int) (realElapsed / period);
                    int max = action.getActionType() == 1 ? action.getTrainNum() : action.getStay() / 1000;
                    if (index <= max) {
                        viewRef.get().updateActionProgress(index);
                    }
                }
                // Measured from the action's countdown time, so it is negative before that point.
                int phaseElapsed = (int) (actionElapsed - action.getCountdownTime());
                viewRef.get().setActionPhase(phaseElapsed, trainingInfo.getActions().get(actionIndex));
                break;
            case 229:
                // The countdown is sent before restTime grows, so the first rest tick reports 0.
                viewRef.get().updateCountdown(restTime, position);
                restTime += 500;
                break;
        }
        // Rest progress is sent on every tick, whatever the state.
        viewRef.get().updateRestProgress(position);
    }

    private void playAudio(String audioFilePath) {
        if (audioPlayer == null) {
            audioPlayer = new MediaPlayer();
        }
        try {
            // reset clears any current source, prepareAsync prepares the new one, the prepared
            // listener starts it, and on completion the player resets for the next cue. Errors are
            // only printed.
            audioPlayer.reset();
            audioPlayer.setDataSource(audioFilePath);
            audioPlayer.prepareAsync();
            audioPlayer.setOnPreparedListener(MediaPlayer::start);
            audioPlayer.setOnCompletionListener(MediaPlayer::reset);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String resolvePath(String relativePath) {
        // Example: downloadPath "/d/", id 7 and "a.mp4" give "/d/7/a.mp4" where the separator is a
        // slash.
        return downloadPath + trainingInfo.getId() + File.separator + relativePath;
    }

    private void handleTimeLine(TimeLineVM timeLine) {
        // Types are matched exactly; entries of any other type do nothing.
        switch (timeLine.getModel().getType()) {
            case "video":
                final TimeLine timeline = timeLine.getModel();
                // Entering action state and zeroing actionElapsed restarts the action timing.
                // actionIndex comes from the entry, so the timeline decides which action is
                // current.
                state = 756;
                actionElapsed = 0;
                actionIndex = timeline.getIndex();
                timeLine.setBackgroundImageAbsolutePath(resolvePath(timeline.getBackground()));
                timeLine.setVideoAbsolutePath(resolvePath(timeline.getFilename()));
                viewRef.get().showAction(trainingInfo, timeLine, actionIndex);
                break;
            case "mp3":
                // The audio starts after a 5 ms timer. The subscription is not stored, so
                // dispose() does not cancel it.
                Observable.timer(5L, TimeUnit.MILLISECONDS)
                        .subscribe(new ObserverAdapter<Long>() {
                            @Override
                            public void handleSubscribe(Disposable d) {

                            }

                            @Override
                            public void handleNext(Long aLong) {
                                playAudio(resolvePath(timeLine.getModel().getFilename()));
                            }
                        });
                break;
            case "rest":
                // actionIndex is left as it is, so showRest gets the action just finished along
                // with the total number of actions.
                restTime = 0;
                state = 229;
                viewRef.get().showRest(timeLine, actionIndex, trainingInfo.getActions().size());
                break;
            case "end":
                state = 705;
                viewRef.get().hideCountdown();
                // Created once and reused by showExitDialog.
                if (resultDialog == null) {
                    resultDialog = new TrainingResultDialog(viewRef.get().getViewerContext(), TrainingPresenter.this);
                }
                resultDialog.show();
                ThemeDetailItemHead finishingInfo = trainingInfo;
                Long duration = Long.parseLong(finishingInfo.getDuration());
                // Course power is scaled by the played share of the course: power 200, position
                // 600000 and duration 1200000 give 100. The multiplication runs in long before the
                // division, and a zero duration gives 0.
                long finishingCalorie = duration == null || duration == 0 ? 0 : Integer.parseInt(finishingInfo.getPower()) * position / duration;
                // Mode 1 marks the end of the timeline, where showExitDialog passes 0; actionIndex
                // + 1 is passed as a 1-based action number.
                resultDialog.bindResult(1, position, finishingCalorie, actionIndex + 1);
                break;
        }
    }

    public void showFirstAction() {
        // Requires at least one action; an empty list throws.
        viewRef.get().showActionDetail(trainingInfo.getActions().get(0));
    }

    public void showTimeline() {
        viewRef.get().drawTimeline(trainingInfo.getActions());
    }

    private void loadTimeLine() {
        TimeLine[] timeLines = null;
        try {
            // The course's file named "time" holds the timeline as a JSON array of TimeLine.
            String timeLineFilePath = downloadPath + trainingInfo.getId() + File.separator + "time";
            Type type = new TypeToken<TimeLine[]>() {
            }.getType();
            // try-with-resources closes the reader even when parsing throws. Any read or parse
            // error is printed and leaves the array null.
            try (InputStreamReader reader = new InputStreamReader(new FileInputStream(timeLineFilePath), "UTF-8")) {
                timeLines = GsonHolder.getAdaptedGson()
                        .fromJson(reader, type);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // A null or empty timeline is handled as broken material: a message is shown, the record
        // for the course zip is deleted through the interactor, the view closes, and timeLines
        // stays unset.
        if (timeLines == null || timeLines.length == 0) {
            viewRef.get().showMessage("视频素材下载错误!");
            interactor.deleteRecord(trainingInfo.getZipUrl());
            viewRef.get().close();
        } else {
            // The view models keep the file order, which decides which entry the scanning loops
            // find first.
            this.timeLines = new TimeLineVM[timeLines.length];
            for (int i = 0; i < timeLines.length; i++) {
                TimeLine timeLine = timeLines[i];
                TimeLineVM timeLineVM = new TimeLineVM(timeLine);
                this.timeLines[i] = timeLineVM;
                if (StringUtils.equalsSafe(timeLine.getType(), "end")) {
                    timeLine.getTime();
                }
            }
        }
    }

    public void updateSeekProgress(int pos) {
        // Example: two earlier actions of 10 reps at 2000 ms plus a 30000 ms hold give 70000, and
        // actionElapsed is added on top.
        int durationBefore = sumDurationBefore(pos);
        viewRef.get().setSeekProgress((int) (durationBefore + actionElapsed));
    }

    private int sumDurationBefore(int index) {
        // -1 means no action yet, so nothing comes before it. An index above the list size gives
        // 0, while an index equal to the size sums every action.
        if (index == -1) return 0;
        List<ThemeDetailNetAction> actions = trainingInfo.getActions();
        if (index > actions.size()) return 0;
        int total = 0;
        for (ThemeDetailNetAction action : actions.subList(0, index)) {
            // Count actions (type 1) last reps × period; other actions last their stay in ms.
            if (action.getActionType() == 1) {
                total += action.getTrainNum() * periodOf(action);
            } else {
                total += action.getStay();
            }
        }
        return total;
    }

    /**
     * An action's period, with a null period taken as 1000 ms as in tick().
     */
    private static int periodOf(ThemeDetailNetAction action) {
        Integer period = action.getPeriod();
        // Unlike tick(), a period of 0 is kept, so such an action adds 0 to the sums.
        return period == null ? 1000 : period;
    }

    public void startVideo() {
        String videoPath = null;
        try {
            // Takes the first video entry. If timeLines is null, the error is swallowed and the
            // view gets a null path.
            for (TimeLineVM timeLine : timeLines) {
                if (StringUtils.equalsSafe("video", timeLine.getModel().getType())) {
                    videoPath = resolvePath(timeLine.getModel().getFilename());
                    break;
                }
            }
        } catch (Throwable ignored) {
        }
        viewRef.get().playVideo(videoPath);
    }

    public void computeTotal() {
        List<ThemeDetailNetAction> actions = trainingInfo.getActions();
        int total = 0;
        // Uses the same per-action rule as sumDurationBefore over all actions.
        for (ThemeDetailNetAction action : actions) {
            if (action.getActionType() == 1) {
                total += action.getTrainNum() * periodOf(action);
            } else {
                total += action.getStay();
            }
        }

        viewRef.get().setSeekMax(total);
        // The same total is stored as a string for statistics.
        FilterStatistics.totalDuration = String.valueOf(total);
    }

    @Override
    public void onClick(View view) {
        // Only the previous and next image views navigate.
        switch (view.getId()) {
            case R.id.id_image_view_prev:
                goPrevious();
                break;
            case R.id.id_image_view_next:
                goNext();
                break;
            default:
                break;
        }
    }

    public void resumeEffect() {
        if (audioPlayer != null && !audioPlayer.isPlaying()) {
            audioPlayer.start();
        }
    }

    public void startTraining() {
        // Still waiting: resumes with the first action's phase. Since actionIndex is still -1 at
        // that point, the method returns right after.
        if (state == 0) {
            ThemeDetailNetAction action = trainingInfo.getActions().get(0);
            int phase = (int) (actionElapsed - action.getCountdownTime());
            viewRef.get().onResumeVideo(phase > 4000);
        }
        if (-1 == actionIndex) return;
        state = 756;
        ThemeDetailNetAction curAction = trainingInfo.getActions().get(actionIndex);
        int countdownElapsed = (int) (actionElapsed - curAction.getCountdownTime());
        // The view gets true once more than 4000 ms have passed since the action's countdown time.
        viewRef.get().onResumeVideo(countdownElapsed > 4000);
    }

    public void resumeMusic() {
        if (musicPlayer != null && !musicPlayer.isPlaying()) {
            musicPlayer.start();
        }
    }

    public void pauseEffect() {
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.pause();
        }
    }

    public void pauseMusic() {
        if (musicPlayer != null && musicPlayer.isPlaying()) {
            musicPlayer.pause();
        }
    }

    public void showSettings() {
        Context context = viewRef.get().getViewerContext();
        if (context == null) return;
        // Created once with this presenter as listener, so the user's choice comes back through
        // onOptionChosen.
        if (settingDialog == null) {
            settingDialog = new PlayerSettingDialog(context);
            settingDialog.setListener(this);
        }
        settingDialog.show();
    }

    public void hideResultDialog() {
        if (resultDialog != null) {
            resultDialog.dismiss();
        }
    }

    public void showExitDialog() {
        if (resultDialog == null) {
            resultDialog = new TrainingResultDialog(viewRef.get().getViewerContext(), this);
        }
        // Effects are paused and the state is frozen through syncProgress before the dialog shows;
        // the calorie formula is the same as for the end entry.
        pauseEffect();
        syncProgress();
        resultDialog.show();
        Long duration = Long.parseLong(trainingInfo.getDuration());
        long calorie = duration != null && duration != 0 ? Integer.parseInt(trainingInfo.getPower()) * position / duration : 0;
        resultDialog.bindResult(0, position, calorie, actionIndex + 1);
    }

    public void reloadUser() {
        interactor.refreshUser();
    }

    public void deleteRecord(String zipUrl) {
        interactor.deleteRecord(zipUrl);
    }

    @Override
    public void onShown() {
        viewRef.get().raiseProgress();
    }

    @Override
    public void onHidden() {
        viewRef.get().resetProgressPosition();
    }


    public void syncProgress() {
        // A session still waiting keeps state 0, so startTraining can still tell that it never
        // started; any other state becomes 624.
        if (state != 0)
            state = 624;

        viewRef.get().onPauseVideo(trainingInfo.getActions().size(), actionIndex, actionElapsed, position);
    }

    public void readIntent(Intent data) {
        // Must run before the methods that read trainingInfo or timeLines; the timeline is loaded
        // at once from the path in the intent.
        trainingInfo = (ThemeDetailItemHead) data.getSerializableExtra("extra_training_info");
        downloadPath = data.getStringExtra("extra_download_path");

        loadTimeLine();
    }

    public void dispose() {
        // Stops the ticks; position and state are kept.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    public void releasePlayers() {
        // Released players are not set to null, so no sound may be played after this call.
        if (audioPlayer != null)
            audioPlayer.release();
        if (musicPlayer != null)
            musicPlayer.release();
        if (countPlayer != null)
            countPlayer.release();
    }

    @Override
    public void onExit(int exitCode) {
        // Exit code 1 is passed to the view as true. resultDialog must already exist, which holds
        // once a result dialog has been shown.
        viewRef.get().handleCompletion(exitCode == 1);
        resultDialog.dismiss();
    }

    /**
     * realDuration is uptime since startPlayback, so it includes pauses. The calories are computed
     * here; the mode arguments are not read.
     */
    @Override
    public void onContinue(int selectedMode, int mode) {
        ThemeDetailItemHead curCourse = trainingInfo;
        long realDuration = SystemClock.uptimeMillis() - startUptime;
        Long courseDuration = Long.parseLong(trainingInfo.getDuration());
        // Same formula as the result dialog, but with real elapsed time: power 300, realDuration
        // 600000 and courseDuration 1800000 give 100.
        long calorieCount = courseDuration == null || courseDuration == 0 ? 0 : Integer.parseInt(curCourse.getPower()) * realDuration / courseDuration;

        // Uploads only when actionIndex names a real action; otherwise the dialog closes and the
        // screen exits with nothing uploaded.
        if (actionIndex >= 0 && actionIndex <= curCourse.getActions().size() - 1) {
            String actionId = curCourse.getActions().get(actionIndex).getId();
            // The decode mode comes from preferences and defaults to the application's current
            // decoder type.
            int decodeMode = SpUtil.getInt(SpUtil.SpKey.SP_KEY_PLAYER, FitnessApplication.getInstance().decodeMode.getType());
            int isLastAction = actionIndex == curCourse.getActions().size() - 1 ? 1 : 0;
            interactor.uploadRecord(curCourse.getId(), actionId, isLastAction, position, realDuration, calorieCount, decodeMode);
            resultDialog.dismiss();
            viewRef.get().exit();
        } else {
            resultDialog.dismiss();
            viewRef.get().exit();
        }
    }

    public void startPlayback() {
        trainingInfo.getId();
        // There is no initial delay, so the first tick runs at once with position 0 and fires the
        // entries timed 0 to 499.
        ticker = Observable.interval(0L, 500L, TimeUnit.MILLISECONDS);
        subscribeTicker();
        startUptime = SystemClock.uptimeMillis();
    }

    @Override
    public void onOptionChosen() {
        // Moves position back to the first indexed entry of the current action, so that action's
        // entries fire again from its start on the next tick. It stops at the first match.
        for (TimeLineVM timeLine : timeLines) {
            if (timeLine.getModel().getIndex() != null && actionIndex == timeLine.getModel().getIndex()) {
                this.position = timeLine.getModel().getTime();
                viewRef.get().showMessage("播放器切换成功");
                return;
            }
        }
    }

    public void hideTimeline() {
    }

    public void onKeyForward(KeyEvent event) {
        // Key repeats are ignored.
        if (event.getRepeatCount() > 0) return;
        long currentTime = System.currentTimeMillis();
        // Example: with lastKeyTime 1000, a press at 1300 is dropped and a press at 1500 passes.
        // Keys and buttons share this timestamp.
        if (currentTime - lastKeyTime < 500 && lastKeyTime != 0) return;
        lastKeyTime = System.currentTimeMillis();

        // The view may veto the move; otherwise position jumps to the first entry of the next
        // action and actionIndex advances at once. If no entry has that index, nothing changes.
        if (viewRef.get().interceptNext(actionIndex, actionElapsed, trainingInfo.getActions().size()))
            return;
        for (TimeLineVM timeLine : timeLines) {
            if (timeLine.getModel().getIndex() != null && timeLine.getModel().getIndex() == actionIndex + 1) {
                this.position = timeLine.getModel().getTime();
                actionIndex = actionIndex + 1;
                return;
            }
        }
    }

    public void onKeyBackward(KeyEvent event) {
        if (event.getRepeatCount() > 0) return;
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastKeyTime < 500 && lastKeyTime != 0) return;
        lastKeyTime = System.currentTimeMillis();

        // Mirrors onKeyForward, moving to the first entry of the previous action when the view
        // does not veto the move.
        if (viewRef.get().interceptPrevious(actionIndex, actionElapsed))
            return;
        for (TimeLineVM timeLine : timeLines) {
            if (timeLine.getModel().getIndex() != null && actionIndex - 1 == timeLine.getModel().getIndex()) {
                this.position = timeLine.getModel().getTime(); // set to action previous' firth key-frame time
                actionIndex = actionIndex - 1;
                return;
            }
        }
    }

    public void onKeyToggle(KeyEvent event) {
        if (event.getRepeatCount() > 0) return;
        // Toggling is refused while resting or before the start.
        if (state == 229 || state == 0) return;
        viewRef.get().togglePlayback();
    }

    /**
     * Same debounce and move as onKeyForward, without the repeat check, for the on-screen buttons.
     */
    private void goNext() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastKeyTime < 500 && lastKeyTime != 0) return;
        lastKeyTime = System.currentTimeMillis();

        if (viewRef.get().interceptNext(actionIndex, actionElapsed, trainingInfo.getActions().size()))
            return;
        for (TimeLineVM timeLine : timeLines) {
            if (timeLine.getModel().getIndex() != null && timeLine.getModel().getIndex() == actionIndex + 1) {
                this.position = timeLine.getModel().getTime();
                actionIndex = actionIndex + 1;
                return;
            }
        }
    }

    /**
     * Same debounce and move as onKeyBackward, for the on-screen button.
     */
    private void goPrevious() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastKeyTime < 500 && lastKeyTime != 0) return;
        lastKeyTime = System.currentTimeMillis();

        if (viewRef.get().interceptPrevious(actionIndex, actionElapsed))
            return;
        for (TimeLineVM timeLine : timeLines) {
            if (timeLine.getModel().getIndex() != null && actionIndex - 1 == timeLine.getModel().getIndex()) {
                this.position = timeLine.getModel().getTime(); // set to action previous' firth key-frame time
                actionIndex = actionIndex - 1;
                return;
            }
        }
    }

    private void playResource(Context context, int resId) {
        if (audioPlayer == null) {
            audioPlayer = new MediaPlayer();
        }
        try {
            audioPlayer.reset();
            // The android.resource URI is built from the package name and the numeric resource id.
            Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + resId);
            audioPlayer.setDataSource(context, uri);
            audioPlayer.prepareAsync();
            audioPlayer.setOnPreparedListener(MediaPlayer::start);
            audioPlayer.setOnCompletionListener(MediaPlayer::reset);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playGenderSound(Context context) {
        // Sex 1 picks the male voice; any other value picks the female one.
        boolean male = trainingInfo.getSex() == 1;
        // raw resource ids for the male and the female voice
        playResource(context, male ? R.raw.voice_boy : R.raw.voice_girl);
    }

    public void playCueSound(Context context) {
        boolean male = trainingInfo.getSex() == 1;
        // raw resource ids for the male and the female voice
        playResource(context, male ? R.raw.audio_action_boy : R.raw.audio_action_girl);
    }

    /**
     * A null sex counts as male. Count actions load the raw resource count_boy_N or count_girl_N
     * by name, and other actions load the one named di.
     */
    public void playCount(Context context, int count) {
        if (countPlayer == null) {
            countPlayer = new MediaPlayer();
        }
        try {
            countPlayer.reset();
            Integer sex = trainingInfo.getSex();
            if (sex == null) {
                sex = 1;
            }

            // Example: a count of 31 or 0 plays count 1.
            if (count > 30 || count < 1) {
                count = 1;
            }
            // Needs actionIndex to name a real action; with -1 the lookup throws and is caught
            // below like any other error.
            int actionType = trainingInfo.getActions().get(actionIndex).getActionType();
            String raw;
            if (actionType == 1) {
                String sexParam = sex == 1 ? "boy" : "girl";
                raw = "count_" + sexParam + "_" + count;
            } else {
                raw = "di";
            }

            // getIdentifier returns 0 for a missing name, and the URI then ends in 0.
            int resId = context.getResources().getIdentifier(raw, "raw", context.getPackageName());
            Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + resId);
            countPlayer.setDataSource(context, uri);
            countPlayer.prepareAsync();
            countPlayer.setOnPreparedListener(MediaPlayer::start);
            countPlayer.setOnCompletionListener(MediaPlayer::reset);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the user's record list with a new record for this course at the front. Today's
     * totals are written into the last day entry, the overall totals go onto the user, and the
     * user is then saved and announced on the EventBus.
     */
    public void saveRecord(ThemeDetailUploadRecordResponse.RecordData recordData, User curUser) {
        TrainRecord record = new TrainRecord();
        List<TrainRecord> newRecord = new ArrayList<>();
        List<TrainRecord> records = curUser.getTrainData();

        // A user with no record list is left unchanged.
        if (records == null) return;

        // Set when an entry for this course was found and removed.
        boolean update = false;
        for (int i = 0; i < records.size(); i++) {
            if (records.get(i).getCourseId().equals(trainingInfo.getId())) {
                records.remove(i);
                update = true;
            }
        }
        // With no match, the last entry is dropped so that adding the new record keeps the list
        // the same size.
        if (!update && records.size() > 0) {
            records.remove(records.size() - 1);
        }
        record.setUserId(curUser.getId());
        record.setCourseId(recordData.getCourseId());
        record.setCourseTitle(recordData.getCourseTitle());
        record.setCourseCoverPic(recordData.getCourseCoverPic());
        record.setActId(recordData.getActId());
        record.setActName(recordData.getActName());
        record.setActLastDuration(recordData.getActLastDuration());
        record.setSubTitle(recordData.getActDesc());
        record.setJumpConfig(recordData.getJumpConfig());

        List<DayTrainData> dayTrainDataList = curUser.getKcalDataList();
        // Requires a non-empty day list; its last entry is updated in place.
        DayTrainData dayTrainData = dayTrainDataList.get(dayTrainDataList.size() - 1);
        dayTrainData.setMin(recordData.getTodayMin());
        dayTrainData.setKcal(recordData.getTodayKcal());
        curUser.setAllCalorie(recordData.getTotalKcal());
        curUser.setAllMins(recordData.getTotalMin());
        curUser.setAllDays(recordData.getTotalDay());
        // The new record goes first, followed by the remaining records in their order.
        newRecord.add(record);
        newRecord.addAll(records);

        curUser.setTrainData(newRecord);
        interactor.saveUser(curUser);
        EventBus.getInstance().post(new RecordSaveSuccessEvent((curUser)));
    }
}
