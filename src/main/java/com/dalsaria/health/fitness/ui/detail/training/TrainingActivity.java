/*
 * Android screen that plays a training course one action at a time, acting as the passive view
 * that TrainingPresenter drives through the TrainingView methods. onCreate injects the presenter,
 * attaches this screen as its viewer, binds the views and hands the launch intent to the
 * presenter. Through the TrainingView methods the presenter shows each action, steps the start,
 * action and rest countdowns, moves the seek bar and pauses or resumes the video. Key presses and
 * the prev/next buttons go to the presenter, while lifecycle callbacks pause music and video and
 * decide on resume whether to restart, reload the video or close. State shared across methods is
 * the cached user, the current video path and two flags: whether the screen has been paused and
 * whether a non-VIP user reached a VIP-only action.
 */
package com.dalsaria.health.fitness.ui.detail.training;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalsaria.health.fitness.FitnessApplication;
import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.activity.BaseActivity2;
import com.dalsaria.health.fitness.rx.ServiceBridge;
import com.dalsaria.health.fitness.application.config.glide.CenterCropRoundedTransformation;
import com.dalsaria.health.fitness.base.baseview.FitImageView;
import com.dalsaria.health.fitness.base.baseview.FitLinearLayout;
import com.dalsaria.health.fitness.base.baseview.FitRelativeLayout;
import com.dalsaria.health.fitness.base.baseview.FitSeekBar;
import com.dalsaria.health.fitness.base.baseview.FitTextView;
import com.dalsaria.health.fitness.base.baseview.FitView;
import com.dalsaria.health.fitness.provider.app.scheduler.RxSchedulers;
import com.dalsaria.health.fitness.provider.bll.interactor.event.UpdateUserInfoEvent;
import com.dalsaria.health.fitness.provider.dal.db.model.User;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.ThemeDetailItemHead;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.net.ThemeDetailNetAction;
import com.dalsaria.health.fitness.provider.dal.net.http.response.detail.ThemeDetailUploadRecordResponse;
import com.dalsaria.health.fitness.provider.dal.util.StringUtils;
import com.dalsaria.health.fitness.provider.rx.BaseSubscriber;
import com.dalsaria.health.fitness.provider.rx.EventBus;
import com.dalsaria.health.fitness.provider.rx.SubscriptionManager;
import com.dalsaria.health.fitness.provider.rx.subscriber.ObserverAdapter;
import com.dalsaria.health.fitness.statistics.out.StatisticsHttpManagerOut;
import com.dalsaria.health.fitness.statistics.out.device.FilterStatistics;
import com.dalsaria.health.fitness.ui.detail.training.presenter.TrainingPresenter;
import com.dalsaria.health.fitness.ui.detail.training.view.FitCircleProgressView;
import com.dalsaria.health.fitness.ui.detail.training.view.TrainVideoView;
import com.dalsaria.health.fitness.ui.detail.training.vm.TimeLine;
import com.dalsaria.health.fitness.ui.detail.training.vm.TimeLineVM;
import com.dalsaria.health.fitness.ui.detail.training.watcher.HomeKeyWatcher;
import com.dalsaria.health.fitness.utils.DeepLinkRouter;
import com.dalsaria.health.fitness.utils.FontManager;
import com.dalsaria.health.fitness.utils.ResourceUtil;
import com.dalsaria.health.fitness.utils.TimeFormatter;
import com.dalsaria.health.fitness.utils.ToastUtil2;
import com.dalsaria.health.fitness.utils.image.loader.ImageLoader;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class TrainingActivity extends BaseActivity2 implements TrainingView {
    /**
     * Package-private so TrainingActivityMembersInjector can assign it; it stays null until the
     * inject call in onCreate, and initViews and every callback depend on it.
     */
    TrainingPresenter presenter;
    private FitCircleProgressView actionProgress;
    private FitTextView actionCounterText;
    private FitRelativeLayout timelineLayout;
    private FitTextView timeText;
    private FitSeekBar progressBar;

    private FitRelativeLayout tipLayout;
    private FitCircleProgressView restProgress;
    private FitImageView nextButton;
    private FitImageView restIcon;
    private FitTextView startHintText;

    private FitTextView currentActionText;

    private FitTextView nextActionText;
    private FitTextView restHintText;

    private FitImageView coverImage;

    private FitRelativeLayout bottomLayout;
    private FitImageView bodyImage;
    private FitTextView actionNameText;
    private FitTextView breathText;
    private FitTextView mistakeText;
    private FitTextView titleText;
    private FitLinearLayout finishLayout;
    private FitTextView tipTitleText;
    private FitTextView tipHintText;
    /**
     * Cached user, first read from the application in onCreate and later replaced by setUser or an
     * UpdateUserInfoEvent; showAction and submitUploadRecord read it.
     */
    private User user;
    private TrainVideoView videoView;
    /**
     * Last path passed to playVideo or loaded by showAction; onResume reloads the video from it
     * when the video has completed.
     */
    private String videoPath;
    /**
     * Set in onPause and cleared at the end of onResume, so the resume logic is skipped on the
     * first start.
     */
    private boolean activityPaused;
    private HomeKeyWatcher homeKeyWatcher;
    private SubscriptionManager<UpdateUserInfoEvent> userInfoSubscription;
    private FitImageView prevButton;

    /**
     * Set by showAction when a non-VIP user reaches a VIP-only action; the next resume after a
     * pause then finishes the screen unless an update event for a logged-in normal VIP clears it
     * first.
     */
    private boolean vipTrialEnded;
    /**
     * Handle of the pending 300 ms timer from playVideo, disposed in onDestroy so a delayed
     * setVideoPath cannot run after finish released the video view. Only the latest timer is kept.
     */
    private Disposable playDelayDisposable;

    private void initViews() {
        coverImage = findViewById(R.id.id_image_view_ticker);
        videoView = findViewById(R.id.id_video_view);
        actionProgress = findViewById(R.id.id_view_action_progress);
        actionProgress.setType(1);
        actionCounterText = findViewById(R.id.id_text_view_action_progress);
        actionCounterText.setTypeface(FontManager.getInstance().getDinCondensedBoldFont());
        timelineLayout = findViewById(R.id.id_layout_timeline);
        timeText = findViewById(R.id.id_text_view_time);
        progressBar = findViewById(R.id.id_view_seek_bar);
        tipLayout = findViewById(R.id.id_layout_tip_program_name);
        currentActionText = findViewById(R.id.id_text_view_tip_action_name);
        restProgress = findViewById(R.id.id_view_rest_progress);
        prevButton = findViewById(R.id.id_image_view_prev);
        // In touch mode the prev and next buttons forward clicks to the presenter; otherwise they
        // start hidden, are shown by showRest and are hidden again by showAction and
        // onResumeVideo.
        if (prevButton.isInTouchMode()) {
            prevButton.setOnClickListener(presenter);
        } else {
            prevButton.setVisibility(View.GONE);
        }
        nextButton = findViewById(R.id.id_image_view_next);
        if (nextButton.isInTouchMode()) {
            nextButton.setOnClickListener(presenter);
        } else {
            nextButton.setVisibility(View.GONE);
        }
        restIcon = findViewById(R.id.id_image_view_rest);
        startHintText = findViewById(R.id.id_text_view_start_hint);
        nextActionText = findViewById(R.id.id_text_view_next_action);
        restHintText = findViewById(R.id.id_text_view_rest_hint);
        bottomLayout = findViewById(R.id.id_LinearLayout);
        bodyImage = findViewById(R.id.id_image_view_body_action);
        actionNameText = findViewById(R.id.id_text_view_body_action);
        breathText = findViewById(R.id.id_text_view_breath_action);
        mistakeText = findViewById(R.id.id_text_view_mistake_action);
        titleText = findViewById(R.id.id_text_view_action_name);
        finishLayout = findViewById(R.id.id_layout_action_finish);
        tipTitleText = findViewById(R.id.id_text_view_tip_title);
        tipHintText = findViewById(R.id.id_text_view_tip_hint_text);
    }

    private void subscribeUserUpdates() {
        // The home key closes the screen at once, unlike the back key, which onKeyDown turns into
        // the exit dialog; recent-apps is ignored.
        homeKeyWatcher = new HomeKeyWatcher(this);
        homeKeyWatcher.setListener(new HomeKeyWatcher.HomeKeyListener() {
            @Override
            public void onHomeKey() {
                finish();
            }

            @Override
            public void onRecentApps() {
            }
        });
        homeKeyWatcher.register();
        // The subscription is kept so onDestroy can unregister it from the event bus.
        userInfoSubscription = EventBus.getInstance().register(UpdateUserInfoEvent.class);
        userInfoSubscription.subscribeOn(RxSchedulers.getDbScheduler())
                .observeOn(ServiceBridge.mainThread())
                .subscribe(new BaseSubscriber<UpdateUserInfoEvent>() {
                    @Override
                    public void handleNext(UpdateUserInfoEvent updateUserInfoEvent) {
                        user = updateUserInfoEvent.getUser();
                        // Only an upgrade clears the trial flag; an event for a non-VIP user
                        // leaves it as it was.
                        if (user.isLogin() && user.isNormalVip()) {
                            vipTrialEnded = false;
                        }
                    }
                });
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void hideCountdown() {
        actionProgress.setVisibility(View.GONE);
        actionCounterText.setVisibility(View.GONE);
    }

    @Override
    public void onResumeVideo(boolean isActionCountdownCompleted) {
        // Restarts the ticker and effects stopped by onPauseVideo and the music paused in onPause;
        // the video itself resumes only when isPrepared reports true.
        presenter.subscribeTicker();
        presenter.resumeEffect();
        presenter.resumeMusic();
        if (videoView.isPrepared()) {
            videoView.resumeVideo();
            // playState is set to "2" wherever video starts or resumes and to "1" wherever it
            // pauses.
            FilterStatistics.playState = "2";
        }

        restProgress.setVisibility(View.GONE);
        if (!nextButton.isInTouchMode()) {
            nextButton.setVisibility(View.GONE);
            prevButton.setVisibility(View.GONE);
        }

        timelineLayout.setVisibility(View.GONE);

        tipTitleText.setText("提示 : 播放中");
        tipHintText.setText("键查看动作详情");
        tipHintText.setGonDrawable(
                ResourceUtil.getDrawableOrEmpty(this, R.drawable.ic_info_hint),
                0, 30, 30);
        tipLayout.setVisibility(View.GONE);

        // While the start countdown is still running, the action details and title stay on screen;
        // setActionPhase hides them at 4000 ms.
        if (isActionCountdownCompleted) {
            bottomLayout.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            restIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void playVideo(String path) {
        // An empty path returns early and leaves videoPath and any earlier timer untouched.
        if (StringUtils.isEmpty(path)) {
            return;
        }
        videoPath = path;
        // Observable.timer emits on RxJava's computation scheduler, so observeOn moves the load to
        // the main thread before the video view is touched.
        Observable.timer(300, TimeUnit.MILLISECONDS).observeOn(ServiceBridge.mainThread()).subscribe(new ObserverAdapter<Long>() {
            @Override
            public void handleNext(Long aLong) {
                videoView.setVideoPath(path);
                FilterStatistics.playState = "2";
                StatisticsHttpManagerOut.getInstance().onPlayStart();
            }

            @Override
            public void handleSubscribe(Disposable disposable) {
                playDelayDisposable = disposable;
            }

        });

    }

    @Override
    public void handleCompletion(boolean isTraining) {
        // true ends the screen; false restarts playback through startTraining.
        if (isTraining) {
            finish();
        } else {
            presenter.startTraining();
        }
    }

    /**
     * Release runs after super.finish(). The null check covers a finish triggered before
     * initViews bound the views.
     */
    @Override
    public void finish() {
        super.finish();
        if (videoView != null) {
            videoView.release();
        }
    }


    @Override
    public void raiseProgress() {
        // Both views move by the same -150 pixels so the counter text stays over the ring;
        // resetProgressPosition puts both back to 0.
        actionProgress.setTranslationY(-150);
        actionCounterText.setTranslationY(-150);
    }

    @Override
    public void resetProgressPosition() {
        actionProgress.setTranslationY(0);
        actionCounterText.setTranslationY(0);
    }

    /**
     * Order matters: injection before attachView and before initViews, because both use
     * presenter. user is read before subscribeUserUpdates, so later events overwrite the cached
     * value.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispatcher);
        getViewerComponent().inject(this);

        // the cast selects the viewer overload, since this activity is a Context as well
        presenter.attachView((com.dalsaria.mvparchitecture.viewer.Viewer) this);
        // A new statistics session id is generated on every creation of this screen, recreation
        // included.
        FilterStatistics.sessionId = UUID.randomUUID().toString();

        initViews();

        user = FitnessApplication.getInstance().getCurrentUser();
        subscribeUserUpdates();
        Intent intent = getIntent();

        // If the screen was started through launch, this intent carries the course head and the
        // download path as extras.
        presenter.readIntent(intent);
        presenter.computeTotal();

        presenter.showTimeline();
        presenter.playGenderSound(getApplicationContext());
        presenter.startVideo();
        presenter.reloadUser();
        presenter.showFirstAction();

        presenter.startPlayback();
    }

    @Override
    protected void onDestroy() {
        presenter.dispose();
        presenter.releasePlayers();
        presenter.hideResultDialog();

        // The null checks cover an onDestroy reached before onCreate had set these fields.
        if (homeKeyWatcher != null) {
            homeKeyWatcher.unregister();
        }

        if (userInfoSubscription != null) {
            EventBus.getInstance().unregister(UpdateUserInfoEvent.class, userInfoSubscription);
        }

        if (playDelayDisposable != null) {
            playDelayDisposable.dispose();
        }

        StatisticsHttpManagerOut.getInstance().onPlayStop();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The switch reads event.getKeyCode(), which carries the same code as the keyCode
        // parameter. Handled keys return true so the system does not act on them, which is why
        // back opens the exit dialog instead of finishing.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_UP:
                presenter.hideTimeline();
                return true;
            case KeyEvent.KEYCODE_BACK:
                presenter.showExitDialog();
                return true;
            case KeyEvent.KEYCODE_MENU:
                presenter.showSettings();
                return true;
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // Enter and D-pad centre share one handler; the whole event is passed on, as with
                // left and right.
                presenter.onKeyToggle(event);
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                presenter.onKeyBackward(event);
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                presenter.onKeyForward(event);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Read by the next onResume to tell a return to the screen from the first start.
        activityPaused = true;
        MobclickAgent.onPause(this);
        TCAgent.onPause(this);
        presenter.syncProgress();
        presenter.pauseMusic();
        if (videoView != null) {
            videoView.pauseVideo();
            FilterStatistics.playState = "1";
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        TCAgent.onResume(this);

        // On the first start this block is skipped and only the analytics resume runs.
        if (activityPaused) {
            // A non-VIP user sent to the purchase screen from showAction comes back here; unless
            // an update event cleared the flag, the screen closes.
            if (vipTrialEnded) {
                finish();
                return;
            }

            // When isCompleted() reports true the video is reloaded from videoPath. A missing
            // or deleted file shows the empty tip and closes the screen.
            if (videoView.isCompleted()) {
                if (StringUtils.isEmpty(videoPath) || !new File(videoPath).exists()) {
                    showMessage(getString(R.string.training_empty_tip_hint));
                    finish();
                    return;
                }
                videoView.setVideoPath(videoPath);
                presenter.startTraining();
                FilterStatistics.playState = "2";
            } else if (videoView.isPrepared()) {
                presenter.startTraining();
                FilterStatistics.playState = "2";
            }

        }
        activityPaused = false;
    }

    @Override
    public void quit() {
        presenter.hideResultDialog();
        finish();
    }

    @Override
    public void togglePlayback() {
        // Three cases: a prepared video starts training, a playing one syncs progress, and any
        // other state does nothing.
        if (videoView.isPrepared()) {
            presenter.startTraining();
        } else {
            if (videoView.isVideoPlaying()) {
                presenter.syncProgress();
            }
        }
    }

    @Override
    public void exit() {
        finish();
    }

    @Override
    public void updateCountdown(int restTime, long timeline) {
        // restTime is in milliseconds and the bar counts elapsed seconds. Example: max 15,
        // restTime 9800 gives 9 after truncation, so the bar shows 6.
        restProgress.setProgress(restProgress.getMaxProgress() - restTime / 1000);
        timeText.setText(TimeFormatter.formatDuration(timeline));
    }

    public static void launch(Context context, ThemeDetailItemHead themeDetailItemHead, String downloadPath) {
        // The extra keys are plain strings, so whatever reads this intent must use the same two
        // names.
        Intent intent = new Intent(context, TrainingActivity.class);
        intent.putExtra("extra_training_info", themeDetailItemHead);
        intent.putExtra("extra_download_path", downloadPath);
        context.startActivity(intent);
    }

    @Override
    public void setSeekProgress(int progress) {
        progressBar.setProgress(progress);
    }

    @Override
    public void setUser(User user) {
        this.user = user;
    }

    @Override
    public void updateRestProgress(long position) {
        // Only the exact positions 3500 to 9500, in 1000 ms steps, change the view; any other
        // value reaches default and is ignored. Example: 6500 sets the ring to 2 of 5.
        switch ((int) position) {
            // Starts a five-step ring at 5, counted down by one per step to 0 at 8500.
            case 3500:
                startHintText.setVisibility(View.GONE);
                restProgress.setType(1);
                restProgress.setVisibility(View.VISIBLE);
                restProgress.setMax(5);
                restProgress.setProgress(5);
                break;
            case 4500:
                restProgress.setProgress(4);
                break;
            case 5500:
                restProgress.setProgress(3);
                break;
            case 6500:
                restProgress.setProgress(2);
                break;
            case 7500:
                restProgress.setProgress(1);
                break;
            case 8500:
                restProgress.setProgress(0);
                break;
            // After the countdown, the ring gives way to the finish layout and the tip returns to
            // the playing hint.
            case 9500:
                {
                    restProgress.setVisibility(View.GONE);
                    finishLayout.setVisibility(View.VISIBLE);
                    tipTitleText.setText("提示 : 播放中");
                    tipHintText.setText("键查看动作详情");
                    tipHintText.setGonDrawable(
                            ResourceUtil.getDrawableOrEmpty(this, R.drawable.ic_info_hint),
                            0, 30, 30);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setSeekMax(int themeDuration) {
        progressBar.setMax(themeDuration);
    }

    @Override
    public void drawTimeline(List<ThemeDetailNetAction> actions) {
        // Running total per action: type 1 counts trainNum × period (a null period as 1000 ms),
        // other types count stay. Each marker therefore sits at the end of its action.
        int userTime = 0;
        for (ThemeDetailNetAction action : actions) {
            if (action.getActionType() == 1) {
                userTime += action.getTrainNum() * (action.getPeriod() == null ? 1000 : action.getPeriod());
            } else {
                userTime += action.getStay();
            }

            // x = scaleX(200) + scaleX(1550) × userTime / bar max, so the bar max must already be
            // set by setSeekMax in the same millisecond unit. Example: userTime 30000 of max
            // 120000 puts the marker at scaleX(200) plus a quarter of scaleX(1550). The 1f keeps
            // the division in floating point, and onPauseVideo positions its tip with the same
            // formula.
            float x = com.dalsaria.gonzalez.ScreenAdapter.getInstance().scaleX(200) + com.dalsaria.gonzalez.ScreenAdapter.getInstance().scaleX(1350 + 200) * 1f * userTime / progressBar.getMax();
            // Markers are added without removing earlier ones, so each call adds another full set.
            FitView fitView = new FitView(this);
            timelineLayout.addView(fitView);
            fitView.setGonWidth(2);
            fitView.setGonHeight(10);
            fitView.setBackgroundColor(0x88000000);
            fitView.setGonMarginLeft((int) x);
            ((RelativeLayout.LayoutParams) fitView.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
        }

        // The markers stay hidden until onPauseVideo shows the timeline.
        timelineLayout.setVisibility(View.GONE);
    }

    @Override
    public void setActionPhase(int phaseElapsed, ThemeDetailNetAction action) {
        // phaseElapsed is elapsed milliseconds, matched exactly. 0, 1000, 2000 and 3000 step a
        // 3-2-1-0 countdown, and 4000 switches to the action's own progress.
        switch (phaseElapsed) {
            case 0:
                actionProgress.setType(1);
                actionProgress.setMax(3);
                actionProgress.setProgress(3);
                actionProgress.setVisibility(View.VISIBLE);
                // The cue sound plays once per countdown, at the 0 ms phase only.
                presenter.playCueSound(getApplicationContext());
                break;

            case 1000:
                actionProgress.setProgress(2);
                break;

            case 2000:
                actionProgress.setProgress(1);

                break;

            case 3000:
                actionProgress.setProgress(0);
                break;

            case 4000:
                restIcon.setVisibility(View.GONE);
                actionCounterText.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                titleText.setVisibility(View.GONE);
                actionProgress.setType(2);
                // Type 1 actions count repetitions and other types count whole seconds: trainNum
                // 12 gives max 12, and stay 30000 gives 30 (2500 would truncate to 2).
                Integer actionDuration = action.getActionType() == 1 ?
                        action.getTrainNum() : action.getStay() / 1000;
                actionProgress.setMax(actionDuration);
                actionProgress.setProgress(0);
                break;

            default:
                break;
        }
    }

    @Override
    public void updateActionProgress(int progress) {
        // The count sound plays only when progress rises by exactly one from the displayed value:
        // 4 to 5 plays, while 4 to 7 or 5 to 5 stays silent.
        if (progress - actionProgress.getProgress() == 1) {
            presenter.playCount(getApplicationContext(), progress);
        }

        actionProgress.setProgress(progress);
    }

    @Override
    public void showAction(
            ThemeDetailItemHead themeDetailItemHead,
            TimeLineVM timeLineVM, int actionIndex) {
        // Overlays from the previous action or rest are hidden first, so even the early return for
        // a null action leaves a cleared screen with only the rest icon.
        if (!nextButton.isInTouchMode()) {
            nextButton.setVisibility(View.GONE);
            prevButton.setVisibility(View.GONE);
        }

        timelineLayout.setVisibility(View.GONE);

        tipTitleText.setText("提示 : 播放中");
        tipHintText.setText("键查看动作详情");
        tipHintText.setGonDrawable(
                ResourceUtil.getDrawableOrEmpty(this, R.drawable.ic_info_hint),
                0, 30, 30);
        tipLayout.setVisibility(View.GONE);
        restProgress.setVisibility(View.GONE);

        actionProgress.setVisibility(View.GONE);
        actionCounterText.setVisibility(View.GONE);

        nextActionText.setVisibility(View.GONE);
        restHintText.setVisibility(View.GONE);

        restIcon.setVisibility(View.VISIBLE);

        TimeLine timeLine = timeLineVM.getModel();
        List<ThemeDetailNetAction> actions = themeDetailItemHead.getActions();
        // The action is taken from the timeline's index, while the numbers shown come from
        // actionIndex.
        ThemeDetailNetAction detailAction = actions.get(timeLine.getIndex());
        if (detailAction == null) {
            return;
        }
        ImageLoader.load(detailAction.getCoverPic(), coverImage, 0);
        // Display numbers are 1-based, for example actionIndex 2 of 8 shows "3/8 title".
        actionCounterText.setText(String.valueOf(actionIndex + 1));
        actionCounterText.append("/");
        actionCounterText.append(String.valueOf(actions.size()));
        actionCounterText.append(" ");
        String actionNameTipText = detailAction.getTitle();
        if (StringUtils.isEmpty(actionNameTipText)) {
            actionNameTipText = "";
        }
        actionCounterText.append(actionNameTipText);

        currentActionText.setText("当前: ");
        currentActionText.append(String.valueOf(actionIndex + 1));
        currentActionText.append("/");
        currentActionText.append(String.valueOf(actions.size()));
        currentActionText.append(" ");
        currentActionText.append(actionNameTipText);

        nextActionText.setText("下一个: ");
        nextActionText.append(String.valueOf(actionIndex + 1 + 1));
        nextActionText.append("/");
        nextActionText.append(String.valueOf(actions.size()));
        nextActionText.append(" ");

        // The next number is always written; a title follows it only when another action exists
        // after the timeline's index.
        if (timeLine.getIndex() + 1 < actions.size()) {
            String nextActionNameTip = actions.get(timeLine.getIndex() + 1).getTitle();
            nextActionNameTip = StringUtils.isEmpty(nextActionNameTip) ? "" : nextActionNameTip;
            nextActionText.append(nextActionNameTip);
        }

        videoPath = timeLineVM.getVideoAbsolutePath();
        File videoFile = new File(videoPath);
        // A missing file starts the zip download, shows the empty tip and finishes the screen.
        // finish() does not return, so the method returns right after it.
        if (!videoFile.exists()) {
            presenter.deleteRecord(themeDetailItemHead.getZipUrl());
            showMessage(getString(R.string.training_empty_tip_hint));
            finish();
            return;
        }
        videoView.setVideoPath(videoPath);
        // Statistics ids are set only after the file check, so a missing video leaves the previous
        // action's ids in place.
        FilterStatistics.actionId = detailAction.getId();
        FilterStatistics.actionTitle = detailAction.getTitle();
        titleText.setText(actionNameTipText);
        ImageLoader.load(detailAction.getBodyPic(), bodyImage, 0,
                ImageView.ScaleType.FIT_XY,
                new CenterCropRoundedTransformation(0));
        actionNameText.setText(detailAction.getAction());
        breathText.setText(detailAction.getBreath());
        mistakeText.setText(detailAction.getMistake());
        bottomLayout.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        startHintText.setVisibility(View.GONE);

        // The trial check runs after the video is loaded, so a VIP-only action still loads while
        // the purchase route opens; the flag then makes the next resume after a pause close the
        // screen.
        if (!user.isNormalVip()) {
            if (detailAction.getActionVip()==1){
                ToastUtil2.showLongToast(ResourceUtil.getString(R.string.training_vip_hint));
                DeepLinkRouter.routeTo(this, String.format(DeepLinkRouter.BUY_MEMBER_ROUTE, "dbjs", "detail_try_end"));
                vipTrialEnded = true;

            }
        }
    }

    @Override
    public void showRest(TimeLineVM timeLineVM, int actionIndex, int actionSize) {
        restIcon.setVisibility(View.VISIBLE);
        // next appears only when another action follows, and prev only when this is not the first
        // action; neither is hidden here, so each keeps its earlier state otherwise.
        if (actionIndex + 1 < actionSize) {
            nextButton.setVisibility(View.VISIBLE);
        }
        if (actionIndex != 0) {
            prevButton.setVisibility(View.VISIBLE);
        }
        actionCounterText.setVisibility(View.GONE);
        actionProgress.setVisibility(View.GONE);
        restProgress.setVisibility(View.VISIBLE);
        // The rest ring counts whole seconds: restTime 15000 gives max 15, which updateCountdown
        // then fills with elapsed seconds.
        restProgress.setMax(timeLineVM.getModel().getRestTime() / 1000);
        restProgress.setType(1);
        nextActionText.setVisibility(View.VISIBLE);
        restHintText.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean interceptPrevious(int actionIndex, long actionElapsed) {
        // Returns true while isPrepared reports true, or at the first action after showing a
        // message; otherwise it sets the seek bar to actionIndex + 1 and returns false.
        if (videoView.isPrepared()) {
            return true;
        }

        if (actionIndex == 0) {
            showMessage("已经是第一个动作");
            return true;
        }

        presenter.updateSeekProgress(actionIndex + 1);

        return false;
    }

    @Override
    public boolean interceptNext(int actionIndex, long actionElapsed, int actionSize) {
        // Same shape as interceptPrevious, with the last index actionSize - 1 as the boundary;
        // both set the seek bar to actionIndex + 1.
        if (videoView.isPrepared()) {
            return true;
        }

        if (actionIndex == actionSize - 1) {
            showMessage("已经是最后一个动作");
            return true;
        }

        presenter.updateSeekProgress(actionIndex + 1);

        return false;
    }

    @Override
    public void onPauseVideo(int actionCount, int actionIndex, long actionElapsed, long timeline) {
        timeText.setText(TimeFormatter.formatDuration(timeline));

        // The effects and presenter subscriptions stop here; onResumeVideo resubscribes the ticker
        // and resumes the effects.
        presenter.pauseEffect();
        presenter.dispose();

        if (videoView != null) {
            videoView.pauseVideo();
            FilterStatistics.playState = "1";
        }

        presenter.updateSeekProgress(actionIndex);

        restProgress.setVisibility(View.GONE);
        timelineLayout.setVisibility(View.VISIBLE);
        tipTitleText.setText("按");
        tipHintText.setText("菜单键更换播放器");
        tipHintText.setGonDrawable(
                ResourceUtil.getDrawableOrEmpty(this, R.drawable.ic_info_menu),
                0, 30, 30);
        // The tip stays hidden until showAction has written the current action text at least once.
        if (!StringUtils.isEmpty(currentActionText.getText())) {
            tipLayout.setVisibility(View.VISIBLE);
        }

        // centre the tip above the current seek position once it has been measured
        tipLayout.postDelayed(() -> {
        // Same geometry as the drawTimeline markers, taken at the current progress: with the
        // position at x 900 and a tip 300 wide, the left margin becomes 750.
        float startX = com.dalsaria.gonzalez.ScreenAdapter.getInstance().scaleX(200) + com.dalsaria.gonzalez.ScreenAdapter.getInstance().scaleX(1350 + 200) * 1f * progressBar.getProgress() / progressBar.getMax();
        startX -= tipLayout.getMeasuredWidth() / 2f;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)tipLayout.getLayoutParams();
        lp.leftMargin = (int)startX;
        tipLayout.setLayoutParams(lp);
        }, 50);

        bottomLayout.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        restIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void showActionDetail(ThemeDetailNetAction action) {
        // Refreshes details, cover and statistics for an action without touching the video, the
        // counters or the VIP check that showAction performs.
        ImageLoader.load(action.getBodyPic(), bodyImage, 0,
                ImageView.ScaleType.FIT_XY,
                new CenterCropRoundedTransformation(0));
        actionNameText.setText(action.getAction());
        breathText.setText(action.getBreath());
        mistakeText.setText(action.getMistake());
        ImageLoader.load(action.getCoverPic(), coverImage, 0);
        titleText.setText(action.getTitle());
        FilterStatistics.actionId = action.getId();
        FilterStatistics.actionTitle = action.getTitle();
    }

    @Override
    public void submitUploadRecord(ThemeDetailUploadRecordResponse.RecordData recordData) {
        // Uses the cached user, so the record goes with whichever of onCreate, setUser or the
        // update event set it last.
        presenter.saveRecord(recordData, user);
    }
}
