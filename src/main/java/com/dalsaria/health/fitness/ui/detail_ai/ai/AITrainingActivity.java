/*
 * Runs a camera-guided workout screen in which a pose renderer supplies body key points, and a
 * looper handler polls them every 500 ms through checkPose. In the ready phase a held, valid pose
 * fills a 0–100 countdown bar. Once it is full, playback starts or resumes through the presenter.
 * During an action (state 101) each poll may score the pose against the action's target points and
 * update the totals in the bottom bar. The presenter drives the timeline and calls back into the
 * view methods here to show an action, its timeline, rests, pauses and the final result. Finishing
 * actions report the record and close the page only once the save succeeds or fails, while the
 * four event-bus subscriptions can close it at once on model, camera or device errors.
 */
package com.dalsaria.health.fitness.ui.detail_ai.ai;

import com.dalsaria.health.fitness.ui.login.LoginActivity;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalsaria.gonzalez.ScreenAdapter;
import com.dalsaria.health.fitness.FitnessApplication;
import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.activity.BaseActivity2;
import com.dalsaria.health.fitness.rx.ServiceBridge;
import com.dalsaria.health.fitness.application.config.glide.CenterCropRoundedTransformation;
import com.dalsaria.health.fitness.base.baseview.FitImageView;
import com.dalsaria.health.fitness.base.baseview.FitRelativeLayout;
import com.dalsaria.health.fitness.base.baseview.FitSeekBar;
import com.dalsaria.health.fitness.base.baseview.FitTextView;
import com.dalsaria.health.fitness.base.baseview.FitView;
import com.dalsaria.health.fitness.base.event.USBCameraChangeEvent;
import com.dalsaria.health.fitness.provider.app.scheduler.RxSchedulers;
import com.dalsaria.health.fitness.provider.bll.interactor.event.UpdateUserInfoEvent;
import com.dalsaria.health.fitness.provider.dal.db.model.User;
import com.dalsaria.health.fitness.provider.dal.model.FitDownloadEntry;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.video.ActionTip;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.video.VideoActionInfo;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.video.VideoInfo;
import com.dalsaria.health.fitness.provider.dal.util.StringUtils;
import com.dalsaria.health.fitness.provider.dal.util.collection.CollectionUtils;
import com.dalsaria.health.fitness.provider.rx.BaseSubscriber;
import com.dalsaria.health.fitness.provider.rx.EventBus;
import com.dalsaria.health.fitness.provider.rx.SubscriptionManager;
import com.dalsaria.health.fitness.provider.rx.subscriber.ObserverAdapter;
import com.dalsaria.health.fitness.statistics.out.StatisticsHttpManagerOut;
import com.dalsaria.health.fitness.statistics.out.device.FilterStatistics;
import com.dalsaria.health.fitness.ui.detail.training.watcher.HomeKeyWatcher;
import com.dalsaria.health.fitness.ui.detail.training.view.TrainVideoView;
import com.dalsaria.health.fitness.ui.detail_ai.ai.opengl.HumanActionRenderer;
import com.dalsaria.health.fitness.ui.detail_ai.ai.playback.TrainingPlaybackPresenter;
import com.dalsaria.health.fitness.ui.detail_ai.ai.result.AiDialogBase;
import com.dalsaria.health.fitness.ui.detail_ai.ai.result.AiModeDialog;
import com.dalsaria.health.fitness.ui.detail_ai.ai.result.AiResultDialog;
import com.dalsaria.health.fitness.ui.detail_ai.ai.model.ModelFileChecker;
import com.dalsaria.health.fitness.ui.detail_ai.ai.utils.StandardPointUtils;
import com.dalsaria.health.fitness.ui.detail_ai.ai.utils.UsbDeviceChecker;
import com.dalsaria.health.fitness.ui.detail_ai.ai.view.AITipLottieView;
import com.dalsaria.health.fitness.ui.detail_ai.ai.view.FitAIBottomDataView;
import com.dalsaria.health.fitness.ui.detail_ai.ai.view.FitAICircleProgressView;
import com.dalsaria.health.fitness.ui.detail_ai.ai.vm.AITimeLineVM;
import com.dalsaria.health.fitness.ui.detail_ai.event.CameraErrorEvent;
import com.dalsaria.health.fitness.ui.detail_ai.event.HumanActionInitEvent;
import com.dalsaria.health.fitness.ui.home.event.RecordSaveSuccessEvent;
import com.dalsaria.health.fitness.utils.DeepLinkRouter;
import com.dalsaria.health.fitness.utils.ResourceUtil;
import com.dalsaria.health.fitness.utils.ToastUtil2;
import com.dalsaria.health.fitness.utils.image.loader.ImageLoader;
import com.sensetime.stmobile.model.STPoint;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * AI训练页面
 */
public class AITrainingActivity extends BaseActivity2 implements AITrainingView,
        AiResultDialog.ResultListener, AiModeDialog.ModeListener, AiDialogBase.Listener {
    public static final String TAG = AITrainingActivity.class.getSimpleName();

    /**
     * Filled by the injection call in onCreate, which runs before attachView. Nearly every method
     * here calls it, so it must be set before polling starts.
     */
    TrainingPlaybackPresenter trainingPresenter;
    private User user;
    /**
     * Index into the action list, set by showVideoAt and showVideoWithTimeline. computeScore uses
     * it to fetch target points, and loadCurrentAction uses it to seek.
     */
    private int currentActionIndex = 0;
    // 训练步骤数
    private int completedActionCount;
    // 训练总分
    private int totalScore;
    // 当前步骤分
    private int currentScore;
    // 训练卡路里
    private long totalCalorie;
    // 是否是第一次运行
    private boolean isFirstRun = true;
    // 是否准备动作（开始训练）
    private boolean isReady = false;

    /**
     * Counts scored samples so that spoken and visual feedback plays on every fourth one.
     */
    private int frameCount;
    /**
     * Starts true so updatePlayState cannot resume playback before the first ready phase has
     * completed.
     */
    private boolean isPoseLost = true;
    /**
     * Consecutive polls that checkPoseValid judged bad. Three in a row mark the pose as lost.
     */
    private int badPoseCount;
    private int scoreSampleCount;
    /**
     * Wall-clock millisecond time at which matchScore first went negative. Zero means no
     * missing-pose run is being timed.
     */
    private long noPoseStartTime;

    /**
     * Cycles 0..8 in the ready phase. The ready voice plays only on 0.
     */
    private int tipPlayTimes = 0;

    /**
     * 100：准备阶段；101：动作进行中；102：休息；103：训练完成
     */
    private int trainingState;

    /**
     * Delivers the pose model's init result. A failure closes the page.
     */
    private SubscriptionManager<HumanActionInitEvent> humanActionSubscriber;

    private FitAICircleProgressView actionProgressBar;
    private FitTextView currentActionText;
    private FitTextView nextActionText;
    /**
     * Posts message 0 (pose poll), 1 (start music) and 2 (stop tip animation). restartTraining
     * replaces it, and onDestroy sets it to null.
     */
    private MainHandler mainHandler;
    /**
     * Set in onPause. It makes checkPose idle, and it tells onResume that it is returning from a
     * pause.
     */
    private boolean isActivityPaused;

    private FitImageView actionPicView;
    private FitRelativeLayout markerLayout;
    private FitRelativeLayout actionInfoLayout;
    private FitImageView tipPicView;
    private FitTextView tipName1Text;
    private FitTextView tipContent1Text;
    private FitTextView tipName2Text;
    private FitTextView tipContent2Text;
    private FitTextView tipName3Text;
    private FitTextView tipContent3Text;
    private HumanActionRenderer cameraView;
    private FitTextView restTitleText;
    private FitImageView pauseImage;
    private FitImageView loadingImage;
    private AITipLottieView tipView;

    /**
     * Frame animation taken from the loading image's drawable. startTipAnimation runs it, and
     * onDestroy recycles its bitmaps.
     */
    private AnimationDrawable loadingAnimation;
    private FitRelativeLayout readyLayout;
    private AiModeDialog pauseDialog;
    private AiResultDialog resultDialog;
    /**
     * Captured in handleSubscribe so each cancel method can dispose the running interval before a
     * new one starts.
     */
    public Disposable countdownDisposable, progressDisposable;
    private AiDialogBase vipDialog;
    private FitAIBottomDataView bottomDataView;
    private FitView maskView;
    /**
     * Rest countdown bar. showRest fills it to the rest time and onCountdown lowers it by one per
     * call.
     */
    private FitAICircleProgressView restProgress;
    /**
     * Ready-phase bar that runs from 0 to 100. Reaching 100 with a valid pose makes the user
     * ready.
     */
    private FitAICircleProgressView countdownProgress;
    private HomeKeyWatcher homeKeyWatcher;
    private SubscriptionManager<UpdateUserInfoEvent> update_user_subscription;
    private SubscriptionManager<USBCameraChangeEvent> usb_camera_subscription;
    private SubscriptionManager<CameraErrorEvent> camera_error_subscription;
    /**
     * Video file of the current action, set in showVideoAt. onResume reloads it after the video
     * has completed.
     */
    private String videoPath;
    private TrainVideoView trainVideoView;
    /**
     * Seek bar whose max is the total action time from setSeekMax. showActionList places its
     * markers along it.
     */
    private FitSeekBar progressBar;
    // 是否正在训练
    private boolean isTrainingRunning = false;
    // 是否vip试看已结束
    private boolean isVipTrialEnded = false;
    // vip dialog is showing
    private boolean isDialogShowing;
    // 提示动画总时长
    private int tipAnimDuration = 0;
    // 当前动画是否正在播放
    private boolean isTipAnimRunning = false;
    // 是否可以计算当前动作分数
    private boolean isScoreRequested = false;
    // 训练记录上报结束后是否退出页面
    private boolean isFinishRequested = false;

    /**
     * Holds the activity only weakly, so a delayed message left in the queue does not keep a
     * finished activity reachable.
     */
    private static class MainHandler extends Handler {
        private final WeakReference<AITrainingActivity> activityRef;

        private MainHandler(AITrainingActivity activity) {
            activityRef = new WeakReference<>(activity);
        }


        @Override
        public void handleMessage(Message msg) {
            // An exception in any of the three actions is printed and swallowed, so a failed poll
            // does not take down the main looper.
            try {
                AITrainingActivity activity = activityRef.get();
                if (activity != null) {
                    // Message 0 runs a pose check, which posts the next one itself, so polling
                    // continues for as long as the handler exists.
                    if (msg.what == 0) {
                        activity.checkPose();
                    } else if (msg.what == 1) {
                        activity.trainingPresenter.startMusic();
                    } else if (msg.what == 2) {
                        // Ends the tip animation and clears the flag, so the next invalid pose can
                        // start it again.
                        activity.loadingAnimation.stop();
                        activity.isTipAnimRunning = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The total animation length is summed once and cached in tipAnimDuration, which
     * restartTraining resets. Message 2 stops the animation 100 ms before its end and clears the
     * running flag. For example, 20 frames of 50 ms stop after 900 ms. The flag keeps a second
     * call from restarting a running animation.
     */
    private void startTipAnimation() {
        if (!isTipAnimRunning && loadingAnimation != null) {
            isTipAnimRunning = true;
            if (tipAnimDuration <= 0) {
                for (int i = 0; i < loadingAnimation.getNumberOfFrames(); ++i) {
                    tipAnimDuration += loadingAnimation.getDuration(i);
                }
            }
            loadingAnimation.start();
            // A total of 100 ms or less makes this delay zero or negative, which Handler treats as
            // zero, so the stop message runs at once.
            mainHandler.sendEmptyMessageDelayed(2, tipAnimDuration - 100);
        }
    }

    /**
     * Pressing home closes the page, while the recent-apps key is ignored. The watcher is
     * unregistered in onDestroy.
     */
    private void registerHomeKeyWatcher() {
        homeKeyWatcher = new HomeKeyWatcher(this);
        homeKeyWatcher.setListener(new HomeKeyWatcher.HomeKeyListener() {
            @Override
            public void onHomeKey() {
                AITrainingActivity.this.finish();
            }

            @Override
            public void onRecentApps() {

            }
        });
        homeKeyWatcher.register();
    }

    private void initEventSubscriptions() {
        // Each of the four subscriptions is observed on the main thread and unregistered in
        // onDestroy. A failed model init closes the page, and a successful one hands any non-empty
        // model path to the presenter.
        this.humanActionSubscriber = EventBus.getInstance().register(HumanActionInitEvent.class);
        this.humanActionSubscriber.subscribeOn(RxSchedulers.getDbScheduler()).observeOn(ServiceBridge.mainThread()).subscribe(new BaseSubscriber<HumanActionInitEvent>() {
            @Override
            public void handleNext(HumanActionInitEvent humanActionInitEvent) {
                if (!humanActionInitEvent.isInitSuccess()) {
                    ToastUtil2.showShortToast(ResourceUtil.getString(R.string.ai_training_error_model));
                    AITrainingActivity.this.finish();
                } else {
                    String modelPath = ModelFileChecker.getModelPath(AITrainingActivity.this);
                    if (!StringUtils.isEmpty(modelPath)) {
                        trainingPresenter.notifyModelWarning(modelPath);
                    }
                }
            }
        });
        this.update_user_subscription = EventBus.getInstance().register(UpdateUserInfoEvent.class);
        this.update_user_subscription.subscribeOn(RxSchedulers.getDbScheduler()).observeOn(ServiceBridge.mainThread()).subscribe(new BaseSubscriber<UpdateUserInfoEvent>() {
            @Override
            public void handleNext(UpdateUserInfoEvent updateUserInfoEvent) {
                // The event's user replaces the stored one. Becoming a logged-in AI VIP dismisses
                // any VIP dialog and clears both flags, so checkPose stops idling and onResume no
                // longer finishes the page.
                AITrainingActivity.this.user = updateUserInfoEvent.getUser();
                if (AITrainingActivity.this.user.isLogin() && AITrainingActivity.this.user.isAIVip()) {
                    if (AITrainingActivity.this.vipDialog != null) {
                        AITrainingActivity.this.vipDialog.dismiss();
                    }
                    AITrainingActivity.this.isDialogShowing = false;
                    AITrainingActivity.this.isVipTrialEnded = false;
                }
            }
        });
        this.usb_camera_subscription = EventBus.getInstance().register(USBCameraChangeEvent.class);
        this.usb_camera_subscription.subscribeOn(RxSchedulers.getDbScheduler()).observeOn(ServiceBridge.mainThread()).subscribe(new BaseSubscriber<USBCameraChangeEvent>() {
            @Override
            public void handleNext(USBCameraChangeEvent usbCameraChangeEvent) {
                // Only the detach of the specific target device closes the page. Attach events and
                // other devices are ignored.
                if (!usbCameraChangeEvent.isAttach() && UsbDeviceChecker.isTargetDevice(usbCameraChangeEvent.getUsbDevice())) {
                    ToastUtil2.showShortToast(ResourceUtil.getString(R.string.ai_training_camera_detached));
                    AITrainingActivity.this.finish();
                }
            }
        });
        this.camera_error_subscription = EventBus.getInstance().register(CameraErrorEvent.class);
        this.camera_error_subscription.subscribeOn(RxSchedulers.getDbScheduler()).observeOn(ServiceBridge.mainThread()).subscribe(new BaseSubscriber<CameraErrorEvent>() {
            @Override
            public void handleNext(CameraErrorEvent cameraErrorEvent) {
                // Any camera error shows its message and closes the page.
                ToastUtil2.showShortToast(cameraErrorEvent.getErrorMsg());
                AITrainingActivity.this.finish();
            }
        });
    }

    /**
     * Returns to the ready phase: it stops the presenter, marks the pose lost, shows the ready
     * overlay and empties the countdown bar. checkPose must then refill the bar before playback
     * can resume.
     */
    private void resetReadyState() {
        trainingPresenter.setStopped(true);
        isReady = false;
        isPoseLost = true;
        readyLayout.setVisibility(View.VISIBLE);
        countdownProgress.setMax(100);
        countdownProgress.setProgress(0);
    }

    /**
     * Seeks to the current action at once and then every 1000 ms. In the shown code it is stopped
     * only by the next call or by onDestroy.
     */
    private void startCountdownTimer() {
        cancelCountdownTimer();
        loadCurrentAction();
        Observable.interval(1000, 1000, TimeUnit.MILLISECONDS)
                .subscribeOn(RxSchedulers.getDbScheduler())
                .observeOn(ServiceBridge.mainThread())
                .subscribe(new ObserverAdapter<Long>() {
                    @Override
                    public void handleSubscribe(Disposable disposable) {
                        AITrainingActivity.this.countdownDisposable = disposable;
                    }

                    @Override
                    public void handleNext(Long aLong) {
                        AITrainingActivity.this.loadCurrentAction();
                    }
                });
    }

    /**
     * Adds 1 to the countdown bar every 30 ms, starting immediately. checkPose calls this on each
     * 500 ms poll while the bar is below 100. Each call replaces the interval, and the zero
     * initial delay lets the new one tick at once, so the fill keeps growing. From 0, roughly 100
     * ticks (about 3 s of steady valid pose) fill it.
     */
    private void startProgressTimer() {
        cancelProgressTimer();
        Observable.interval(0, 30, TimeUnit.MILLISECONDS)
                .subscribeOn(RxSchedulers.getDbScheduler())
                .observeOn(ServiceBridge.mainThread())
                .subscribe(new ObserverAdapter<Long>() {
                    @Override
                    public void handleSubscribe(Disposable disposable) {
                        AITrainingActivity.this.progressDisposable = disposable;

                    }

                    @Override
                    public void handleNext(Long aLong) {
                        AITrainingActivity.this.countdownProgress.setProgress(AITrainingActivity.this.countdownProgress.getProgress() + 1);

                    }
                });
    }

    /**
     * 显示score对应的评价内容
     */
    private void updateFeedbackByScore(int tempScore) {
        // Maps a 0–10 score to a tip level and a sound, and any other value does nothing. For
        // example, 7 gives level 2 with the good sound, and 4 gives level 5 with its own sound.
        switch (tempScore) {
            case 0:
            case 1:
            case 2:
                tipView.setTipLevel(3);
                trainingPresenter.playEffectRes(R.raw.audio_score_very_poor);
                break;
            case 3:
            case 4:
                tipView.setTipLevel(5);
                trainingPresenter.playEffectRes(R.raw.audio_score_very_worse);
                break;
            case 5:
            case 6:
                tipView.setTipLevel(4);
                trainingPresenter.playEffectRes(R.raw.audio_score_poor);
                break;
            case 7:
            case 8:
                tipView.setTipLevel(2);
                trainingPresenter.playEffectRes(R.raw.audio_score_good);
                break;
            case 9:
            case 10:
                tipView.setTipLevel(1);
                trainingPresenter.playEffectRes(R.raw.audio_score_great);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing unless ready. It starts the presenter timer, sets the statistics record type to
     * "2" and reports play start, and checkPose calls it only on the first readiness.
     */
    private void startTrainingTimer() {
        if (isReady) {
            trainingPresenter.startTimer();
            FilterStatistics.recordType = "2";
            StatisticsHttpManagerOut.getInstance().onPlayStart();
        }
    }

    /**
     * Called when an action's timeline begins. It clears the request flag, so no score is taken
     * until onPlayStart sets it again.
     */
    private void resetScoreState() {
        isScoreRequested = false;
        noPoseStartTime = 0;
        currentScore = 0;
        frameCount = 0;
        scoreSampleCount = 0;
    }

    /**
     * Scores one poll against the current action. The target points are normalized and the
     * excluded points set before matching the camera key points. A negative match means no pose
     * was found, which the timing block handles. Otherwise one sample is recorded per onPlayStart.
     */
    private void computeScore() {
        if (!trainVideoView.isVideoPlaying()) {
            return;
        }
        STPoint[] aimPoints = trainingPresenter.getPointsForAction(currentActionIndex);
        if (aimPoints != null) {
            StandardPointUtils.normalizePoints(aimPoints);
            StandardPointUtils.setExcludedPoints(trainingPresenter.getExcludedPoints());
        }
        float originScore = StandardPointUtils.matchScore(cameraView.getKeyPoints());
        // 判别动作没做检测
        if (originScore < 0) {
            // Opens a missing-pose window on its first negative poll. If the window then lasts
            // more than 4000 ms, one action is counted with zero score, the very-poor feedback
            // plays, and a new window starts. For example, with polls every 500 ms from t=0, the
            // count happens at t=4500.
            if (noPoseStartTime == 0) {
                noPoseStartTime = System.currentTimeMillis();
            }
            if (System.currentTimeMillis() - noPoseStartTime > 1000 * 4) {
                completedActionCount = completedActionCount + 1;
                bottomDataView.setCurrentScore(0);
                totalCalorie = trainingPresenter.getTotalCalorie();
                bottomDataView.updateData(totalScore, totalCalorie);
                tipView.setTipLevel(3);
                trainingPresenter.playEffectRes(R.raw.audio_score_very_poor);
                noPoseStartTime = 0;
            }
            // Every negative poll returns here, so it never adds to totalScore and never clears
            // isScoreRequested.
            return;
        }
        noPoseStartTime = 0;
        if (!isScoreRequested) {
            return;
        }
        // Rounds the match, so 7.6 becomes 8. currentScore is zeroed after each recorded sample,
        // so the max normally just takes this poll's value.
        int score = Math.round(originScore);
        // score取一个时间段内的最大值
        currentScore = Math.max(score, currentScore);
        scoreSampleCount = scoreSampleCount + 1;

        if (scoreSampleCount >= 0) {
            // Feedback plays on every fourth recorded sample, using that sample's score. With
            // samples 8, 6, 9 and 7, only the 7 triggers feedback (level 2), and totalScore grows
            // by 30 while four actions are counted.
            frameCount++;
            if (frameCount >= 4) {
                frameCount = 0;
                updateFeedbackByScore(currentScore);
            }
            completedActionCount++;
            totalScore += currentScore;
            bottomDataView.setCurrentScore(currentScore);
            currentScore = 0;
            totalCalorie = trainingPresenter.getTotalCalorie();
            bottomDataView.updateData(totalScore, totalCalorie);
            scoreSampleCount = 0;
            // Clearing the flag limits recording to one sample per onPlayStart.
            isScoreRequested = false;
        }
    }

    private void cancelProgressTimer() {
        if (progressDisposable != null) {
            progressDisposable.dispose();
        }
    }

    private void cancelCountdownTimer() {
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
    }

    private void checkPose() {
        // While a dialog is open or the activity is paused, the poll does no work but still posts
        // the next one, so checks resume on their own.
        if (cameraView != null && !isDialogShowing && !isActivityPaused) {
            final STPoint[] keyPoint = cameraView.getKeyPoints();
            if (!isReady) {
                // 准备阶段
                mainHandler.sendEmptyMessageDelayed(0, 500);
                // 每9次检测播放一次准备语音
                if (tipPlayTimes == 0) {
                    trainingPresenter.playVoiceRes(R.raw.audio_get_ready);
                }
                // At one poll per 500 ms, wrapping after 8 repeats the ready voice about every 4.5
                // s while the user is not ready.
                tipPlayTimes++;
                if (tipPlayTimes > 8) {
                    tipPlayTimes = 0;
                }
                // 识别不到骨骼点时重置进度条
                if (keyPoint == null || keyPoint.length != 14) {
                    // Any poll without exactly 14 points empties the bar, so the pose must be held
                    // without a break for the bar to fill.
                    cancelProgressTimer();
                    countdownProgress.setMax(100);
                    countdownProgress.setProgress(0);
                    return;
                }
                // 判断姿态是否正确：骨骼点基本命中
                if (!StandardPointUtils.isPoseValid(keyPoint)) {
                    // A pose that has key points but fails isPoseValid shows the tip animation and
                    // also restarts the fill from zero.
                    startTipAnimation();
                    cancelProgressTimer();
                    countdownProgress.setMax(100);
                    countdownProgress.setProgress(0);
                    return;
                }
                // If some other max was set, this restores the 0..100 range and records the
                // current points as the start pose. Filling begins on the next poll.
                if (countdownProgress.getMaxProgress() != 100) {
                    countdownProgress.setMax(100);
                    countdownProgress.setProgress(0);
                    StandardPointUtils.markStartPose(keyPoint);
                } else if (countdownProgress.getMaxProgress() == 100) {
                    // 当前进度值小于设定的最大值才继续计时
                    if (countdownProgress.getProgress() < 100) {
                        startProgressTimer();
                    } else {
                        // The bar is full. The start pose is recorded again, and the user becomes
                        // ready and the overlay is hidden.
                        cancelProgressTimer();
                        StandardPointUtils.markStartPose(keyPoint);
                        isReady = true;
                        Log.d(TAG, "ready");
                        // 准备完成，隐藏readyLayout，开始播放视频
                        readyLayout.setVisibility(View.GONE);
                        trainingPresenter.setStopped(false);
                        isPoseLost = false;
                        // On the first readiness the presenter timer and play-start statistics
                        // start. Later readiness, after a pose loss, resumes through
                        // updatePlayState, which needs isTrainingRunning set by onPlaybackPaused.
                        if (isFirstRun) {
                            startTrainingTimer();
                            isFirstRun = false;
                        } else {
                            updatePlayState();
                        }
                    }
                }
            } else {
                // 视频开始播放后，检测点数据、更新当前动作分数
                mainHandler.sendEmptyMessageDelayed(0, 500);
                // Checks and scoring happen only while the video plays in the action state, so
                // rest and finished states are never scored.
                if (trainVideoView.isVideoPlaying() && trainingState == 101) {
                    // checkPoseValid returns false only after three consecutive bad polls, about
                    // 1.5 s. A single bad frame therefore does not interrupt the action.
                    isPoseLost = !checkPoseValid(keyPoint);
                    if (isPoseLost) {
                        // A lost pose sends the user back to the ready phase, and updatePlayState
                        // pauses the video if it is playing.
                        resetReadyState();
                        updatePlayState();
                    } else {
                        if (trainingState == 101 && keyPoint != null &&
                                keyPoint.length == 14) {
                            computeScore();
                        }
                    }
                }
            }
        } else {
            mainHandler.sendEmptyMessageDelayed(0, 500);
        }
    }

    private void initViews() {
        actionPicView = findViewById(R.id.iv_action_pic);
        maskView = findViewById(R.id.view_mask);

        pauseImage = findViewById(R.id.iv_pause);
        restTitleText = findViewById(R.id.tv_rest_title);
        restProgress = findViewById(R.id.pb_rest);
        countdownProgress = findViewById(R.id.pb_top);
        countdownProgress.setMax(100);
        countdownProgress.setProgress(0);
        loadingImage = findViewById(R.id.iv_loading);
        // The cast requires the loading image's drawable to be an AnimationDrawable, otherwise a
        // ClassCastException ends onCreate.
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
        tipView = findViewById(R.id.light_view);
        FitRelativeLayout layout = findViewById(R.id.activity_ai_training_camera_root);
        readyLayout = findViewById(R.id.rl_animation_container);
        trainVideoView = findViewById(R.id.training_video_view);
        markerLayout = findViewById(R.id.rl_marker);
        progressBar = findViewById(R.id.seekbar_progress);
        actionInfoLayout = findViewById(R.id.rl_action_info);
        tipPicView = findViewById(R.id.iv_tip_pic);
        tipName1Text = findViewById(R.id.tv_tip_name_1);
        tipContent1Text = findViewById(R.id.tv_tip_content_1);
        tipName2Text = findViewById(R.id.tv_tip_name_2);
        tipContent2Text = findViewById(R.id.tv_tip_content_2);
        tipName3Text = findViewById(R.id.tv_tip_name_3);
        tipContent3Text = findViewById(R.id.tv_tip_content_3);
        // The renderer is built over the GL surface and a second SurfaceView, and it is the source
        // of every key-point array read by checkPose and computeScore.
        cameraView = new HumanActionRenderer(this,
                (GLSurfaceView) this.findViewById(R.id.surfaceView),
                (SurfaceView) this.findViewById(R.id.seeta_pro));
        bottomDataView = findViewById(R.id.bond_fit_bottom_view);
        // These three views belong to the bottom bar, so they are read from it instead of being
        // looked up by id.
        actionProgressBar = bottomDataView.getActionPb();
        currentActionText = bottomDataView.getCurrentAction();
        nextActionText = bottomDataView.getNextAction();
    }

    /**
     * 定位到当前动作
     */
    private void loadCurrentAction() {
        trainingPresenter.seekToAction(currentActionIndex, true);
    }

    @Override
    @SuppressLint("HandlerLeak")
    public void onPlayStart() {
        // Arms computeScore to record one sample on its next non-negative match.
        isScoreRequested = true;
    }

    @Override
    public void onPlaybackResumed() {
        // Cleared here and set in onPlaybackPaused, so while it is true playback is paused and
        // updatePlayState may resume it.
        isTrainingRunning = false;
        // the time line goes on where onPlaybackPaused stopped it
        trainingPresenter.subscribeTimer();
        trainingPresenter.resumeMusic();
        trainingPresenter.resumeVoice();
        trainingPresenter.resumeEffect();
        pauseImage.setVisibility(View.GONE);
        // The video resumes only in the ready (100) and action (101) states. Leaving the action
        // state also hides the mask, while rest and finished states leave the video alone.
        switch (trainingState) {
            case 100:
                if (trainVideoView != null) {
                    trainVideoView.resumeVideo();
                }
                break;
            case 101:
                maskView.setVisibility(View.GONE);
                if (trainVideoView != null) {
                    trainVideoView.resumeVideo();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSaveSuccess() {
        // 通知首页训练记录已保存
        EventBus.getInstance().post(new RecordSaveSuccessEvent());
        // Only onBack, onFinish and onConfirm request closing. After a retry the page stays open
        // once the record is saved.
        if (isFinishRequested) {
            finish();
        }
    }

    @Override
    public void onBack() {
        isFinishRequested = true;
        trainingPresenter.reportTrainRecord(true, totalCalorie);
    }

    @Override
    public void onRetryTraining() {
        isFinishRequested = false;
        // The record is reported before restartTraining, which zeros totalCalorie, so the report
        // still carries this session's calories.
        trainingPresenter.reportTrainRecord(true, totalCalorie);
        restartTraining();
    }

    @Override
    public void onFinish() {
        isFinishRequested = true;
        trainingPresenter.reportTrainRecord(true, totalCalorie);
    }

    @Override
    public void finish() {
        // Releases the video view and sets it to null. Some later callbacks, such as
        // onPlaybackPaused and onPlaybackResumed, check it for null.
        super.finish();
        if (trainVideoView != null) {
            trainVideoView.release();
            trainVideoView = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_training);
        // Injection must come before attachView, because it supplies trainingPresenter.
        this.getViewerComponent().inject(this);
        trainingPresenter.attachView(this);
        registerHomeKeyWatcher();
        initEventSubscriptions();
        initViews();
        this.user = FitnessApplication.getInstance().getCurrentUser();
        // Data loads after initViews, so the views are bound before the presenter can call back
        // into them.
        trainingPresenter.loadTrainingData(getIntent());
        mainHandler = new MainHandler(this);
        // Starts pose polling at once and starts music after 800 ms. restartTraining repeats both
        // steps on its new handler.
        mainHandler.sendEmptyMessage(0);
        mainHandler.sendEmptyMessageDelayed(1, 800);
        // Each session gets a fresh statistics id. Record type "1" marks the non-training phase,
        // and startTrainingTimer switches it to "2".
        FilterStatistics.sessionId = UUID.randomUUID().toString();
        FilterStatistics.recordType = "1";
    }

    @Override
    protected void onDestroy() {
        StatisticsHttpManagerOut.getInstance().onPlayStop();
        homeKeyWatcher.unregister();
        if (mainHandler != null) {
            // Removing every queued message before dropping the handler keeps a pending poll from
            // running against the views released below.
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
        trainingPresenter.cancelTimer();

        trainingPresenter.releasePlayers();

        cancelProgressTimer();
        cancelCountdownTimer();

        if (pauseDialog != null) {
            pauseDialog.dismiss();
            pauseDialog = null;
        }

        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }

        if (loadingAnimation != null) {
            loadingAnimation.stop();
            // Recycles the bitmap behind each frame and detaches the frame's callback. The frames
            // are unusable after this, so the animation is dropped together with its image and the
            // ready layout.
            for (int i = 0; i < loadingAnimation.getNumberOfFrames(); ++i) {
                Drawable frame = loadingAnimation.getFrame(i);
                // 判断是否是BitmapDrawable类型
                if (frame instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) frame).getBitmap();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();  // 回收bitmap
                    }
                }
                frame.setCallback(null);
            }
            // 清除AnimationDrawable中的Callback
            loadingAnimation.setCallback(null);
            loadingAnimation = null;
            loadingImage = null;
            if (readyLayout != null) {
                readyLayout.removeAllViews();
                readyLayout = null;
            }
        }
        if (this.bottomDataView != null) {
            this.bottomDataView.releaseAnimation();
            this.bottomDataView = null;
        }
        if (this.cameraView != null) {
            this.cameraView.destroy();
            this.cameraView = null;
        }
        // Each bus registration made in initEventSubscriptions is released here, so no further
        // events reach this destroyed activity.
        if (this.humanActionSubscriber != null) {
            EventBus.getInstance().unregister(HumanActionInitEvent.class, this.humanActionSubscriber);
            this.humanActionSubscriber = null;
        }
        if (this.update_user_subscription != null) {
            EventBus.getInstance().unregister(UpdateUserInfoEvent.class, this.update_user_subscription);
            this.update_user_subscription = null;
        }
        if (this.usb_camera_subscription != null) {
            EventBus.getInstance().unregister(USBCameraChangeEvent.class, this.usb_camera_subscription);
            this.usb_camera_subscription = null;
        }
        if (this.camera_error_subscription != null) {
            EventBus.getInstance().unregister(CameraErrorEvent.class, this.camera_error_subscription);
            this.camera_error_subscription = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Uses the event's own key code. Back opens the pause summary instead of closing, up is
        // swallowed, center or enter goes to the presenter's menu handling, left and right seek,
        // and menu opens settings.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                trainingPresenter.showPauseSummary();
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                trainingPresenter.onMenuKey(event);
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                trainingPresenter.seekBackward(event);
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                trainingPresenter.seekForward(event);
                return true;
            case KeyEvent.KEYCODE_MENU:
                trainingPresenter.showSettings();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Makes checkPose idle and tells onResume to run its return-from-pause checks.
        isActivityPaused = true;
        if (cameraView != null) {
            cameraView.pause();
        }
        trainingPresenter.onPause();
        trainingPresenter.pauseMusic();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The video is reloaded only when returning from a pause, and only if isCompleted
        // returns true. It is left paused until pose checks resume it.
        if (isActivityPaused) {
            if (trainVideoView.isCompleted()) {
                if (StringUtils.isEmpty(videoPath) || !new File(videoPath).exists()) {
                    showMessage(getString(R.string.ai_training_video_file_not_exists));
                    finish();
                    return;
                }
                trainVideoView.setVideoPath(videoPath);
                trainVideoView.pauseVideo();
            }

            // The VIP trial flag is still set when the user returns without having become an AI
            // VIP, so the page closes.
            if (isVipTrialEnded) {
                this.finish();
                return;
            }
        }
        isActivityPaused = false;

        // A camera that fails to resume closes the page. On success, updatePlayState resumes
        // playback only if it was paused with a valid pose.
        if (cameraView != null && cameraView.resume()) {
            updatePlayState();
            trainingPresenter.resumeMusic();
        } else {
            ToastUtil2.showShortToast(ResourceUtil.getString(R.string.ai_training_camera_open_error));
            finish();
        }
    }

    @Override
    public void onSaveError() {
        // Closes the page after a failed save only when closing was requested, matching
        // onSaveSuccess.
        if (isFinishRequested) {
            finish();
        }
    }

    /**
     * Resets every session counter and flag to its starting value, including the cached tip
     * animation length. trainingState returns to 0 until showVideoAt sets 100.
     */
    public void restartTraining() {
        isTrainingRunning = false;
        currentActionIndex = 0;
        completedActionCount = 0;
        totalScore = 0;
        currentScore = 0;
        totalCalorie = 0;
        frameCount = 0;
        isFirstRun = true;
        badPoseCount = 0;
        scoreSampleCount = 0;
        noPoseStartTime = 0;
        isReady = false;
        isPoseLost = true;
        trainingState = 0;
        tipPlayTimes = 0;
        tipAnimDuration = 0;
        isTipAnimRunning = false;
        isScoreRequested = false;

        // The old handler's queued polls, music start and animation stop are dropped before a new
        // handler is made, so two poll loops never run together.
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler = null;
        // 重置播放器
        trainingPresenter.reset();
        // 重置进度条
        progressBar.setProgress(0);
        // 隐藏暂停图
        pauseImage.setVisibility(View.GONE);
        // 重置底部条
        bottomDataView.updateData(0, 0);
        this.user = FitnessApplication.getInstance().getCurrentUser();
        // Reloads the same intent data as onCreate, so the session restarts from the first action.
        trainingPresenter.loadTrainingData(getIntent());

        mainHandler = new MainHandler(this);
        mainHandler.sendEmptyMessage(0);
        mainHandler.sendEmptyMessageDelayed(1, 800);
    }

    @Override
    public void updatePlayState() {
        Log.d("bond", "is  pause=" + trainVideoView.isPrepared());
        // Resumes the presenter only if playback was paused and the pose is valid. Otherwise a
        // playing video is paused, and a video that is not playing is left alone.
        if (isTrainingRunning && !isPoseLost) {
            trainingPresenter.onResume();
        } else {
            if (trainVideoView.isVideoPlaying()) {
                trainingPresenter.onPause();
            }
        }
    }

    @Override
    public void onPlaybackPaused(int phase) {
        // Pauses effects, stops the timer and pauses the video. It sets the statistics record type
        // back to "1", and shows the pause icon only for the action state.
        trainingPresenter.pauseEffect();
        trainingPresenter.cancelTimer();
        if (phase == 101) {
            pauseImage.setVisibility(View.VISIBLE);
        }
        maskView.setVisibility(View.VISIBLE);
        if (trainVideoView != null) {
            trainVideoView.pauseVideo();
            FilterStatistics.recordType = "1";
        }
        // Goes back to the ready phase unless the overlay is already shown, so the user must
        // regain the pose before playback resumes.
        if (readyLayout.getVisibility() != View.VISIBLE) {
            resetReadyState();
        }
        isTrainingRunning = true;
    }

    @Override
    public void onCountdown(int maxCount) {
        FitAICircleProgressView restProgress = this.restProgress;
        // Lowers the rest bar by one per call and plays a count sound. For a rest of 10, the bar
        // shows 10 and then 9 after the first call.
        restProgress.setProgress(restProgress.getProgress() - 1);
        trainingPresenter.playEffectRes(R.raw.audio_count);
    }

    @Override
    public void onDismiss(int from) {
        // Clearing the flag lets checkPose poses resume after a dialog closes.
        isDialogShowing = false;
    }

    @Override
    public void showResult(long trainDuration, long calorie, int actionCount) {
        // The finished state stops playback and music and plays the completion sounds. It also
        // removes every queued message, which ends pose polling until restartTraining.
        trainingState = 103;
        trainingPresenter.onPause();
        trainingPresenter.pauseMusic();
        trainingPresenter.playVoiceRes(R.raw.audio_bravo);
        trainingPresenter.playEffectRes(R.raw.audio_complete_move);
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        // The dialog is created once and reused on later results.
        if (resultDialog == null) {
            resultDialog = new AiResultDialog(this, this);
        }
        resultDialog.show();
        // Each counted action is worth at most 10 points. The percentage uses integer division: 6
        // actions with 45 points gives 45 * 100 / 60 = 75; with no counted action it is 0.
        resultDialog.showResult(totalScore, completedActionCount == 0 ? 0 : totalScore * 100 / (completedActionCount * 10), completedActionCount * 10, trainDuration, actionCount, totalCalorie);
    }

    @Override
    public void setSeekMax(int totalActionTime) {
        // Also stored as a string for statistics. showActionList divides by this max, so it must
        // run first.
        progressBar.setMax(totalActionTime);
        FilterStatistics.progressMax = String.valueOf(totalActionTime);
    }

    /**
     * The presenter receives this intent in loadTrainingData. showVideoAt reads the download entry
     * back with getSerializableExtra, so that entry must be Serializable.
     */
    public static void start(Context context, VideoInfo trainingInfo, FitDownloadEntry downloadInfo, String userPlanId, String planDayIndex) {
        Intent starter = new Intent(context, AITrainingActivity.class);
        starter.putExtra("extra_training_info", trainingInfo);
        starter.putExtra("extra_fitDownload_info", downloadInfo);
        starter.putExtra("extra_user_plan_id", userPlanId);
        starter.putExtra("extra_plan_day_index", planDayIndex);
        context.startActivity(starter);
    }

    @Override
    public void showActionList(List<VideoActionInfo> actionList) {
        long time = 0;
        for (VideoActionInfo videoActionInfo : actionList) {
            // Adds each action's length as group count times group time, giving the running end
            // time of that action.
            time += videoActionInfo.getTotalGroup() * videoActionInfo.getGroupTime();
            // Markers sit at the cumulative end time of each action, scaled to a 1920-wide bar.
            // With a max of 600 and a running total of 150, the marker is at a quarter of 1920,
            // which is 480 before screen scaling. setSeekMax must have set the bar max first.
            float left = ScreenAdapter.getInstance().scaleX(1920) * 1f * time / progressBar.getMax();
            // Each marker is a 3 by 12 translucent line. Every call adds new markers to the
            // layout.
            FitView marker = new FitView(this);
            markerLayout.addView(marker);
            marker.setGonWidth(3);
            marker.setGonHeight(12);
            marker.setBackgroundColor(0x66F1F1F1);
            marker.setGonMarginLeft((int) left);
            // The parameters are read after addView, because adding the view to a RelativeLayout
            // gives it RelativeLayout parameters that the cast needs.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) marker.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_VERTICAL);
        }
    }

    /**
     * 判断检测到的点是否有效
     */
    private boolean checkPoseValid(STPoint[] keyPoint) {
        boolean isValid = true;
        // A poll is bad when it has null or fewer than 7 points, or fewer than 5 points strictly
        // inside x 500–1500 and y 0–1080. A good poll resets the run. For example, bad, bad, bad
        // returns false on the third poll and resets the count, while bad, good, bad never does.
        if (keyPoint != null && keyPoint.length >= 7) {
            int cnt = 0;
            for (STPoint result : keyPoint) {
                if (result.getX() > 500 && result.getY() > 0 && result.getX() < 1500 && result.getY() < 1080) {
                    cnt++;
                }
            }
            if (cnt < 5) {
                ++badPoseCount;
            } else {
                badPoseCount = 0;
            }
        } else {
            ++badPoseCount;
        }
        if (badPoseCount >= 3) {
            isValid = false;
            badPoseCount = 0;
        }
        return isValid;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void showFirstAction(VideoInfo videoInfo) {
        // The first action is shown through the same path as any other, at index 0.
        showVideoAt(videoInfo, 0);
    }

    @Override
    public void setSeekProgress(int progress) {
        progressBar.setProgress(progress);
    }

    @Override
    public void showActionAt(VideoActionInfo videoActionInfo, int currentSerial) {
        // A serial above zero shows progress out of 3. Serial 0 switches to type 2 with the
        // action's group count as max, so serial 2 shows 2 of 3, and serial 0 shows 0 of
        // totalGroup.
        actionProgressBar.setType(1);
        actionProgressBar.setMax(3);
        actionProgressBar.setProgress(currentSerial);

        if (currentSerial == 0) {
            actionProgressBar.setType(2);
            actionProgressBar.setMax(videoActionInfo.getTotalGroup());
            actionProgressBar.setProgress(0);
        }
    }

    @Override
    public void updateActionProgress(int group) {
        actionProgressBar.setProgress(group);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void showVideoAt(VideoInfo videoInfo, int i) {
        // Enters the ready state before checking the list, so an empty list still changes the
        // state but shows nothing.
        trainingState = 100;
        if (CollectionUtils.isEmpty(videoInfo.getActionList())) {
            return;
        }
        List<VideoActionInfo> myActionList = videoInfo.getActionList();
        VideoActionInfo action = myActionList.get(i);
        ImageLoader.load(action.getTipPic(), tipPicView, 0, ImageView.ScaleType.FIT_XY, new CenterCropRoundedTransformation(0));
        List<ActionTip> actionTips = action.getActionTip();
        if (!CollectionUtils.isEmpty(actionTips)) {
            // Only the first three tips are shown, and later ones are ignored.
            for (int j = 0; j < actionTips.size(); j++) {
                if (j == 0) {
                    tipName1Text.setText(actionTips.get(0).getTipName());
                    tipName1Text.setGonDrawable(ResourceUtil.getDrawableOrEmpty(this, R.drawable.vector_icon_tip), 24, 30, 30);
                    tipContent1Text.setText(actionTips.get(0).getTipContent());
                } else if (j == 1) {
                    tipName2Text.setText(actionTips.get(1).getTipName());
                    tipName2Text.setGonDrawable(ResourceUtil.getDrawableOrEmpty(this, R.drawable.vector_icon_tip), 24, 30, 30);
                    tipContent2Text.setText(actionTips.get(1).getTipContent());
                } else if (j == 2) {
                    tipName3Text.setText(actionTips.get(2).getTipName());
                    tipName3Text.setGonDrawable(ResourceUtil.getDrawableOrEmpty(this, R.drawable.vector_icon_tip), 24, 30, 30);
                    tipContent3Text.setText(actionTips.get(2).getTipContent());
                }
            }
        }
        ImageLoader.load(action.getActionPic(), actionPicView, -1, false);
        // Shows a one-based position, so index 1 of a five-action list reads "2/5" followed by the
        // name. The next-action text stays empty for the last action or for a next action with no
        // name.
        currentActionText.setText((i + 1) + "/" + myActionList.size() + " " + myActionList.get(i).getActionName());
        String nextText = "";
        if (i < myActionList.size() - 1 && !StringUtils.isEmpty(myActionList.get(i + 1).getActionName())) {
            nextText = "下一个：" + myActionList.get(i + 1).getActionName();
        }
        nextActionText.setText(nextText);
        FilterStatistics.actionId = action.getActionId();
        FilterStatistics.actionName =action.getActionName();
        actionPicView.setVisibility(View.VISIBLE);
        maskView.setVisibility(View.VISIBLE);
        actionInfoLayout.setVisibility(View.VISIBLE);
        restTitleText.setVisibility(View.GONE);
        restProgress.setVisibility(View.GONE);
        actionProgressBar.setVisibility(View.VISIBLE);
        actionProgressBar.setType(1);
        actionProgressBar.setMax(3);
        actionProgressBar.setProgress(0);

        videoPath = action.getVideoFilePath();
        // If the video file is missing, the presenter re-resolves paths from the download entry,
        // and the page then shows a message and closes.
        if (!new File(videoPath).exists()) {
            trainingPresenter.resolveFilePaths((FitDownloadEntry) getIntent().getSerializableExtra("extra_fitDownload_info"));
            showMessage(getString(R.string.ai_training_video_file_not_exists));
            finish();
            return;
        }
        trainVideoView.setVideoPath(videoPath);
        actionPicView.setVisibility(View.GONE);
        currentActionIndex = i;

        // A user without a login goes to the login screen and the page closes. A non-VIP user on a
        // paid action is sent to the purchase route, with both flags set, so polling idles and
        // onResume closes the page unless the user update clears them.
        if (user == null || !user.isLogin()) {
            LoginActivity.start(this);
            finish();
        } else if (!user.isAIVip() && !action.isFree()) {
            ToastUtil2.showLongToast(ResourceUtil.getString(R.string.ai_training_vip_trial_ended));
            DeepLinkRouter.routeTo(this, String.format(DeepLinkRouter.BUY_MEMBER_ROUTE, "aijs", "detail_try_end"));
            isDialogShowing = true;
            isVipTrialEnded = true;
        }
    }

    @Override
    public void showElapsedTime(long liveDuration) {
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void showVideoWithTimeline(VideoInfo videoInfo, AITimeLineVM aiTimeLineVM, int i) {
        // Enters the action state. Scoring waits for onPlayStart, and the repeating seek to this
        // action begins.
        resetScoreState();
        trainingState = 101;
        actionPicView.setVisibility(View.GONE);
        actionInfoLayout.setVisibility(View.GONE);
        maskView.setVisibility(View.GONE);
        currentActionIndex = i;
        startCountdownTimer();

    }

    @Override
    public void removeAction(VideoActionInfo videoActionInfo) {
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onLoadEnd() {
    }

    @Override
    public void showRest(VideoActionInfo actionInfo) {
        // The rest state stops scoring, because checkPose scores only in state 101. The rest bar
        // starts full at the rest time, cast to int, for onCountdown to lower.
        trainingState = 102;
        maskView.setVisibility(View.VISIBLE);
        restTitleText.setVisibility(View.VISIBLE);
        actionPicView.setVisibility(View.VISIBLE);

        restProgress.setVisibility(View.VISIBLE);
        restProgress.setMax((int) actionInfo.getRestTime());
        restProgress.setProgress((int) actionInfo.getRestTime());
        trainingPresenter.playVoiceRes(R.raw.audio_rest_tip);
        actionProgressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean interceptPrevious(int actionIndex, long actionDuration) {
        // Returning true blocks the move. Moving back is blocked in the ready phase and on the
        // first action. Otherwise the presenter seeks to the previous action and false is
        // returned.
        if (!isReady) {
            return true;
        } else if (actionIndex == 0) {
            showToast(R.string.the_first_action);
            return true;
        } else {
            trainingPresenter.seekToAction(actionIndex - 1, false);
            return false;
        }
    }

    @Override
    public boolean interceptNext(int actionIndex, long actionDuration, int actionCount) {
        if (!isReady) {
            return true;
        }
        // With five actions, index 4 is the last, so moving forward shows a toast and is blocked.
        if (actionIndex == actionCount - 1) {
            showToast(R.string.the_last_action);
            return true;
        }
        trainingPresenter.seekToAction(actionIndex + 1, false);
        return false;
    }

    @Override
    public void showPauseSummary(long trainDuration, long calorie, int actionCount) {
        // Pauses the presenter and shows the reused summary dialog with the activity's own calorie
        // total. The dialog flag makes checkPose idle until onDismiss.
        trainingPresenter.onPause();
        if (pauseDialog == null) {
            pauseDialog = new AiModeDialog(this, this);
        }
        pauseDialog.show();
        pauseDialog.showSummary(0, trainDuration, this.totalCalorie, actionCount);
        isDialogShowing = true;
    }

    @Override
    public void onConfirm(int from, int from2) {
        // The page closes only after the report ends in onSaveSuccess or onSaveError. This path
        // passes false as the presenter's first argument, where the other finishing actions pass
        // true.
        isFinishRequested = true;
        trainingPresenter.reportTrainRecord(false, this.totalCalorie);
    }

}
