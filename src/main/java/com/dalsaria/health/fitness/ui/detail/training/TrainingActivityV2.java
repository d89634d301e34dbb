/*
 * Hosts the training player screen: it binds the layout's views, builds an exit dialog, hands the
 * launch intent to TrainingPresenter, then starts the presenter's data, timeline, voice,
 * statistics and timer setup in a fixed order. The presenter drives the session by calling back
 * into the TrainingView methods here, which switch overlays for action, rest and paused states,
 * step the countdown rings at fixed millisecond marks, start video playback and record the current
 * action in the static PlayStatistics fields. Key presses and the touch-mode previous/next buttons
 * are passed to the presenter. Lifecycle callbacks pause, resume and release the presenter and the
 * video view.
 */
package com.dalsaria.health.fitness.ui.detail.training;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalsaria.gonzalez.ScreenAdapter;
import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.base.baseview.FitImageView;
import com.dalsaria.health.fitness.base.baseview.FitLinearLayout;
import com.dalsaria.health.fitness.base.baseview.FitRelativeLayout;
import com.dalsaria.health.fitness.base.baseview.FitSeekBar;
import com.dalsaria.health.fitness.base.baseview.FitTextView;
import com.dalsaria.health.fitness.base.baseview.FitView;
import com.dalsaria.health.fitness.common.BaseActivity;
import com.dalsaria.health.fitness.common.scheduler.MainScheduler;
import com.dalsaria.health.fitness.image.transform.shape.ImageTransform;
import com.dalsaria.health.fitness.provider.rx.subscriber.ObserverAdapter;
import com.dalsaria.health.fitness.provider.dal.db.model.User;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.ThemeDetailItemHead;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.net.ThemeDetailNetAction;
import com.dalsaria.health.fitness.provider.dal.net.http.response.detail.ThemeDetailUploadRecordResponse;
import com.dalsaria.health.fitness.provider.dal.prefs.SpUtil;
import com.dalsaria.health.fitness.provider.support.util.StringUtil;
import com.dalsaria.health.fitness.statistics.out.StatisticsHttpManagerOut;
import com.dalsaria.health.fitness.statistics.out.model.PlayStatistics;
import com.dalsaria.health.fitness.ui.detail.training.dialog.ExitDialog;
import com.dalsaria.health.fitness.ui.detail.training.presenter.TrainingPresenter;
import com.dalsaria.health.fitness.ui.detail.training.view.FitCircleProgressView;
import com.dalsaria.health.fitness.ui.detail.training.view.TrainVideoViewV2;
import com.dalsaria.health.fitness.ui.detail.training.vm.TimeLine;
import com.dalsaria.health.fitness.ui.detail.training.vm.TimeLineVM;
import com.dalsaria.health.fitness.util.DrawableUtil;
import com.dalsaria.health.fitness.util.FontUtil;
import com.dalsaria.health.fitness.util.PlayerUtil;
import com.dalsaria.health.fitness.util.TimeFormatUtil;
import com.dalsaria.health.fitness.utils.image.loader.ImageLoader;
import com.dalsaria.hqplayer.constant.HqPlayerType;
import com.dalsaria.mvparchitecture.viewer.Viewer;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * TrainingView implementation whose views are only touched after bindViews has run in onCreate, so
 * every callback here assumes onCreate has completed.
 */
public class TrainingActivityV2 extends BaseActivity implements TrainingView {

    /**
     * Not assigned anywhere in this class; getViewerComponent().inject(this) runs in onCreate
     * before any use, and bindViews passes it as the click and video listener.
     */
    TrainingPresenter presenter;
    /**
     * 视频播放
     */
    private TrainVideoViewV2 videoView;
    /**
     * 进度组件
     */
    private FitCircleProgressView progressView;
    /**
     * 动作进度文字
     */
    private FitTextView counterText;
    /**
     * 当前播放时间文字
     */
    private FitTextView timeText;
    /**
     * 进度条
     */
    private FitSeekBar seekBar;
    /**
     * 上一个按钮
     */
    private FitImageView previousButton;
    /**
     * 下一个按钮
     */
    private FitImageView nextButton;
    /**
     * 休息进度条
     */
    private FitCircleProgressView restProgressView;
    /**
     * 动作状态图标
     */
    private FitImageView actionIcon;
    /**
     * 休息文字
     */
    private FitTextView restText;

    /**
     * 进度条根视图
     */
    private FitRelativeLayout progressBarLayout;

    /**
     * 当前动作信息
     */
    private FitTextView currentText;
    /**
     * 下一步的动作信息
     */
    private FitTextView nextText;
    /**
     * Hint shown beside nextText; both are hidden by showActionStep and shown by showRestStep.
     */
    private FitTextView nextHintText;

    /**
     * 指示器根布局
     */
    private FitRelativeLayout indicatorLayout;

    /**
     * 视频封面
     */
    private FitImageView coverImage;
    /**
     * 肢体截图
     */
    private FitImageView bodyImage;
    /**
     * 动作
     */
    private FitTextView actionText;
    /**
     * 呼吸方式
     */
    private FitTextView breathText;
    /**
     * 常见错误
     */
    private FitTextView mistakeText;
    /**
     * 动作信息根布局
     */
    private FitRelativeLayout infoLayout;
    /**
     * 动作标题
     */
    private FitTextView titleText;
    /**
     * 看动作提示
     */
    private FitLinearLayout restLayout;
    //提示
    private FitTextView tipText;
    //按键提示
    private FitTextView keyHintText;
    /**
     * Stays null until the presenter calls setUser, and is passed as-is to presenter.uploadRecord
     * by submitRecord.
     */
    private User user;
    /**
     * Built once in initExitDialog; onDestroy releases it only when it is non-null.
     */
    private ExitDialog exitDialog;
    /**
     * Receives the subscription handle from playVideo's onSubscribed callback so onDestroy can
     * dispose it; it stays null if playVideo never subscribed.
     */
    private io.reactivex.disposables.b playDelayDisposable;

    /**
     * Must run after injection because the video view and both buttons get the presenter as their
     * listener; with the order reversed they would receive null.
     */
    private void bindViews() {
        coverImage = findViewById(R.id.traning_cover_iv);
        videoView = findViewById(R.id.train_player_view);
        // The presenter is the video listener, so playback events go straight to it rather than
        // through this activity.
        videoView.setOnFitVideoViewListener(presenter);
        progressView = findViewById(R.id.training_progress_view_v2);
        // Type 1 is the same value updateActionStatus sets for the 3-2-1 ready countdown; it
        // switches to type 2 when the action itself starts.
        progressView.setType(1);
        counterText = findViewById(R.id.training_progress_num_tv_v2);
        counterText.setTypeface(FontUtil.getInstance().getTypeface());
        progressBarLayout = findViewById(R.id.train_progress_rl_v2);
        timeText = findViewById(R.id.train_time_tv_v2);
        seekBar = findViewById(R.id.training_progress_bar);
        indicatorLayout = findViewById(R.id.traning_index_layout);
        currentText = findViewById(R.id.traning_current_tv);
        restProgressView = findViewById(R.id.training_rest_time_progress_view);
        previousButton = findViewById(R.id.training_progress_left);
        // In touch mode the buttons take clicks; otherwise they start hidden and navigation comes
        // through the D-pad keys in onKeyDown.
        if(previousButton.isInTouchMode()){
            previousButton.setOnClickListener(presenter);
        }else previousButton.setVisibility(View.GONE);
        nextButton = findViewById(R.id.training_progress_right);
        if(nextButton.isInTouchMode()){
            nextButton.setOnClickListener(presenter);
        }else nextButton.setVisibility(View.GONE);
        actionIcon = findViewById(R.id.training_state_iv);
        restText = findViewById(R.id.training_rest_time_tv);
        nextText = findViewById(R.id.traning_next_tv);
        nextHintText = findViewById(R.id.traning_next_hint_tv);
        infoLayout = findViewById(R.id.traning_action_tip_layout);
        bodyImage = findViewById(R.id.traning_body_iv);
        actionText = findViewById(R.id.traning_action_title_tv);
        breathText = findViewById(R.id.traning_breath_tv);
        mistakeText = findViewById(R.id.traning_mistake_tv);
        titleText = findViewById(R.id.traning_action_title_iv);
        restLayout = findViewById(R.id.training_rest_show_layout);
        tipText = findViewById(R.id.traning_tip_tv);
        keyHintText = findViewById(R.id.traning_hint_tv);
    }

    /**
     * Only a confirm finishes the activity; a cancel leaves the session as it was, and prepare is
     * called after the listener is set.
     */
    private void initExitDialog() {
        exitDialog = new ExitDialog(this);
        exitDialog.setListener(new ExitDialog.ExitDialogListener() {
            @Override
            public void onConfirm() {
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
        exitDialog.prepare();
    }

    /**
     * 恢复视频播放时的UI
     */
    @Override
    public void resetPlaybackUi(boolean position) {
        // Stops the indicator and detail tasks and restarts the timeline before resuming video,
        // then hides the seek bar, indicator and rest ring; when position is true the info panel,
        // title and action icon are hidden too.
        presenter.stopIndicatorTask();
        presenter.stopDetailTask();
        presenter.restartTimeline();

        if (videoView.isPaused()) {
            videoView.resume();
            PlayStatistics.playState = "2";
        }
        restProgressView.setVisibility(View.GONE);
        // Previous and next stay visible in touch mode and are hidden here only for key
        // navigation.
        if(!nextButton.isInTouchMode()) {
            nextButton.setVisibility(View.GONE);
            previousButton.setVisibility(View.GONE);
        }
        progressBarLayout.setVisibility(View.GONE);

        tipText.setText("提示 : 播放中");
        keyHintText.setText("键查看动作详情");
        keyHintText.setGonDrawable( DrawableUtil.getDrawable(this, R.mipmap.icon_training_s), 0, 30, 30);

        indicatorLayout.setVisibility(View.GONE);
        if (position) {
            infoLayout.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            actionIcon.setVisibility(View.GONE);
        }
    }

    //更新倒计时进度
    @Override
    public void updateProgress(int progress) {
        //播放提示语
        if (progress - progressView.getProgress() == 1){
            // A voice cue plays only when the new value is exactly one above the ring's current
            // value: going from 4 to 5 plays, while 4 to 4 or a jump from 4 to 7 stays silent.
            presenter.playCountVoice(getApplicationContext(),progress);
        }
        progressView.setProgress(progress);
    }

    /**
     * true closes the screen; false hands control back to presenter.resume without finishing.
     */
    @Override
    public void handleExit(boolean s) {
        if (s == true) {
            finish();
        } else {
            presenter.resume();
        }
    }

    @Override
    public void setSeekMax(int seekMax) {
        seekBar.setMax(seekMax);
    }

    /**
     * The order matters: injection and attachView come first so bindViews can wire the presenter,
     * and parseIntent runs before the presenter's init and load calls that follow it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train);
        getViewerComponent().inject(this);
        presenter.attachView((Viewer) this);

        // A fresh random session id is written to the static PlayStatistics field for each created
        // screen.
        PlayStatistics.sessionId = UUID.randomUUID().toString();

        bindViews();
        initExitDialog();
        Intent intent = getIntent();
        // Reads the extras placed by start.
        presenter.parseIntent(intent);
        presenter.initData();
        presenter.initTimeline();
        presenter.initVoice(getApplicationContext());
        presenter.initStatistics();
        presenter.loadUser();
        presenter.loadActions();
        presenter.startTimer();
       //如果没有切换过播放器，默认软解
        if (!SpUtil.getBoolean(SpUtil.SpKey.SP_KEY_SWITCH_PLAYER, false)) {
            // Unless the player-switch preference has been set to true, each launch forces the
            // soft-decoding IJK player type.
            PlayerUtil.setPlayerType(HqPlayerType.IJK_PLAYER_SOFT);
        }
    }

    /**
     * Stops the timer and training before releasing the dialog and disposing the stored play
     * subscription, and reports play stop to statistics just before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        presenter.stopTimer();
        presenter.release();
        presenter.stopTraining();
        if (exitDialog != null) {
            exitDialog.release();
        }
        // Null when playVideo never received a subscription.
        if (playDelayDisposable != null) {
            playDelayDisposable.dispose();
        }
        StatisticsHttpManagerOut.getInstance().onPlayStop();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Dispatches on the event's key code rather than the keyCode parameter; every listed key
        // returns true so the system default handling, such as Back finishing the activity, never
        // runs for it.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_MENU:
                presenter.onMenuKey();
                return true;
            // Back goes to the presenter, so leaving is decided there, for instance through the
            // exit dialog or handleExit.
            case KeyEvent.KEYCODE_BACK:
                presenter.onBackKey();
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                presenter.onLeftKey(event);
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                presenter.onRightKey(event);
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
                presenter.onUpKey();
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            // Center and Enter share one confirm handler.
            case KeyEvent.KEYCODE_ENTER:
                presenter.onConfirmKey(event);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Pauses the presenter and its voice and stops the video, setting the shared play state to
     * "1".
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        TCAgent.onPause(this);
        presenter.pause();
        presenter.stopVoice();
        // The null check covers a pause arriving before bindViews assigned the view.
        if (videoView != null) {
            videoView.stop();
            PlayStatistics.playState = "1";
        }
    }

    /**
     * Restarts playback only when a play URL exists and the position is non-zero, so a screen that
     * never started playing is left for the presenter's normal flow to start.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        TCAgent.onResume(this);
        long currentPosition = videoView.getCurrentPosition();
        if (!StringUtil.isEmpty(videoView.getPlayUrl()) && currentPosition != 0L) {
            // Playback is posted to the view's message queue rather than started inside onResume.
            videoView.post(() -> videoView.play(videoView.getPlayUrl()));
            presenter.resume();
            PlayStatistics.playState = "2";
        }
    }

    @Override
    public void finishPage() {
        finish();
    }

    /**
     * Stops the training in the presenter before closing, unlike finishPage and closeActivity,
     * which only call finish.
     */
    @Override
    public void stopAndFinish() {
        presenter.stopTraining();
        finish();
    }

    @Override
    public void closeActivity() {
        finish();
    }

    @Override
    public void hideProgressViews() {
        progressView.setVisibility(View.GONE);
        counterText.setVisibility(View.GONE);
    }

    /**
     * Paused means resume and playing means pause; when the view is neither, nothing happens.
     */
    @Override
    public void onVideoToggle() {
        if (videoView.isPaused()) {
            presenter.resume();
        } else if (videoView.isPlaying()) {
            presenter.pause();
        }
    }

    /**
     * Puts the item head under extra_training_info and the zip URL under extra_download_path;
     * onCreate passes this intent to presenter.parseIntent.
     */
    public static void start(Context context, ThemeDetailItemHead themeDetailItemHead, String zipUrl) {
        Intent intent = new Intent(context, TrainingActivityV2.class);
        intent.putExtra("extra_training_info", themeDetailItemHead);
        intent.putExtra("extra_download_path", zipUrl);
        context.startActivity(intent);
    }

    /**
     * Undoes shiftProgressUp by returning the ring and its counter to their laid-out position.
     */
    @Override
    public void resetProgressOffset() {
        progressView.setTranslationY(0.0F);
        counterText.setTranslationY(0.0F);
    }

    @Override
    public void setSeekProgress(int currentProgress) {
        seekBar.setProgress(currentProgress);
    }

    /**
     * @param currentActionIndex 当前动作索引
     * @return 是否拦截切换
     */
    @Override
    public boolean handlePrevious(int currentActionIndex, long currentTime) {
        if (videoView.isPaused()) {
            return true;
        }
        if (currentActionIndex == 0) {
            showToast("已经是第一个动作");
            return true;
        }
        presenter.selectAction(currentActionIndex - 1);
        return false;
    }

    /**
     * The ring and counter move up by 150 pixels together so they stay aligned;
     * resetProgressOffset moves them back to 0.
     */
    @Override
    public void shiftProgressUp() {
        progressView.setTranslationY(-150.0F);
        counterText.setTranslationY(-150.0F);
    }

    /**
     * Only exact millisecond marks change anything, one second apart, so times that are not
     * exactly these values are ignored.
     */
    @Override
    public void updateRestCountdown(long time) {
        // The long is narrowed to int because a switch cannot take a long; the marks used are all
        // far below the int limit.
        int millis = (int) time;
        switch (millis) {
            // At 3500 ms the rest text gives way to a five-step ring starting full, and each later
            // mark lowers it by one: 4500 gives 4, down to 0 at 8500.
            case 3500:
                restText.setVisibility(View.GONE);
                restProgressView.setType(1);
                restProgressView.setVisibility(View.VISIBLE);
                restProgressView.setMax(5);
                restProgressView.setProgress(5);
                break;
            case 4500:
                restProgressView.setProgress(4);
                break;
            case 5500:
                restProgressView.setProgress(3);
                break;
            case 6500:
                restProgressView.setProgress(2);
                break;
            case 7500:
                restProgressView.setProgress(1);
                break;
            case 8500:
                restProgressView.setProgress(0);
                break;
            // At 9500 ms the ring is hidden and the rest layout shows the playing hint with the
            // key icon.
            case 9500:
                restProgressView.setVisibility(View.GONE);
                restLayout.setVisibility(View.VISIBLE);
                tipText.setText("提示 : 播放中");
                keyHintText.setText("键查看动作详情");
                keyHintText.setGonDrawable( DrawableUtil.getDrawable(this, R.mipmap.icon_training_s), 0, 30, 30);
                break;
        }
    }

    @Override
    public void playVideo(String url) {
        // An empty or null URL does nothing, so neither playback nor the statistics start call
        // happens.
        if (StringUtil.isEmpty(url)) {
            return;
        }
        // Observes on the main scheduler so onResult touches the video view on the UI thread.
        io.reactivex.l.c(300L, TimeUnit.MILLISECONDS)
                .a(MainScheduler.get())
                .subscribe(new ObserverAdapter<Long>() {
                    @Override
                    public void onResult(Long aLong) {
                        // Sets the shared play state to "2" and reports play start in the same
                        // callback that starts the video.
                        videoView.play(url);
                        PlayStatistics.playState = "2";
                        //开始播放的时候，停止统计上报
                        StatisticsHttpManagerOut.getInstance().onPlayStart();

                    }

                    @Override
                    public void onSubscribed(io.reactivex.disposables.b d) {
                        playDelayDisposable = d;

                    }
                });

    }

    @Override
    public void updateTrainingProgress(int value, long emitProgress) {
        // Seconds are found by integer division: with a ring max of 10 and value 3500, 3500 / 1000
        // is 3, so the ring shows 10 - 3 = 7.
        restProgressView.setProgress(restProgressView.getMaxProgress() - value / 1000);
        timeText.setText(TimeFormatUtil.format(emitProgress));
    }

    @Override
    public void updateActionStatus(int status, ThemeDetailNetAction action) {
        // Status is a millisecond mark from the start of the action: 0, 1000, 2000 and 3000 run
        // the 3-2-1-0 ready countdown, 4000 switches the ring to the action's own count, and other
        // values do nothing.
        switch (status) {
            case 0:
                //采用3.2.1倒计时
                progressView.setType(1);
                progressView.setMax(3);
                progressView.setProgress(3);
                progressView.setVisibility(View.VISIBLE);

                //播放提示语
                presenter.playReadyVoice(getApplicationContext());
                break;
            case 1000:
                progressView.setProgress(2);
                break;
            case 2000:
                progressView.setProgress(1);
                break;
            case 3000:
                progressView.setProgress(0);
                break;
            // After the countdown the info panel and title are hidden, the counter appears and the
            // ring changes to type 2, starting at 0.
            case 4000:
                actionIcon.setVisibility(View.GONE);
                counterText.setVisibility(View.VISIBLE);
                infoLayout.setVisibility(View.GONE);
                titleText.setVisibility(View.GONE);
                progressView.setType(2);
                Integer actionDescType = action.getActionType();
                Integer max;
                // A counted action (type 1) uses its repetition count as the ring max; any other
                // type uses its stay in whole seconds, so a stay of 30000 gives a max of 30.
                if (actionDescType == 1) {
                    max = action.getTrainNum();
                } else {
                    max = action.getStay() / 1000;
                }
                progressView.setMax(max);
                progressView.setProgress(0);
                break;
        }
    }

    /**
     * Draws one marker per action at the point where that action ends on the seek bar, and then
     * hides the seek bar layout.
     */
    @Override
    public void renderProgressSegments(List<ThemeDetailNetAction> actionList) {
        //绘制进度条上的动作分隔点
        int totalStay = 0;
        for (ThemeDetailNetAction themeDetailNetAction : actionList) {
            if (themeDetailNetAction.getActionType() == 1) {
                // A counted action lasts repetitions times period, with 1000 used when period is
                // null: 12 repetitions with no period add 12000.
                totalStay += themeDetailNetAction.getTrainNum() * (themeDetailNetAction.getPeriod() == null ? 1000 : themeDetailNetAction.getPeriod());
            } else {
                totalStay += themeDetailNetAction.getStay();
            }
            // Maps the running total onto a track scaled from 200 wide that is 1550 long; with a
            // seek max of 60000 and a total of 15000 the marker sits a quarter of the way, at
            // scaleX(200) + scaleX(1550) * 0.25. setSeekMax must already have been called with a
            // max in the same units.
            float progress = ScreenAdapter.getInstance().scaleX(200)
                    + ScreenAdapter.getInstance().scaleX(1550) * 1.0f * totalStay / seekBar.getMax();
            FitView fitView = new FitView(this);
            // Each call adds new markers to the layout without removing ones added earlier.
            progressBarLayout.addView(fitView);
            fitView.setGonWidth(2);
            fitView.setGonHeight(10);
            fitView.setBackgroundColor(0x88000000);
            fitView.setGonMarginLeft((int) progress);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fitView.getLayoutParams();
            // The rule is set on the parameters obtained after addView, which keeps the marker
            // centred vertically in the bar.
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        }
        progressBarLayout.setVisibility(View.GONE);
    }

    @Override
    public void showActionStep(ThemeDetailItemHead itemHead, TimeLineVM plugin, int currentActionIndex) {
        // Resets the overlays for the playing state first, then fills in the current action from
        // the timeline model.
        if (!nextButton.isInTouchMode()) {
            nextButton.setVisibility(View.GONE);
            previousButton.setVisibility(View.GONE);
        }
        progressBarLayout.setVisibility(View.GONE);

        tipText.setText("提示 : 播放中");
        keyHintText.setText("键查看动作详情");
        keyHintText.setGonDrawable( DrawableUtil.getDrawable(this, R.mipmap.icon_training_s), 0, 30, 30);

        indicatorLayout.setVisibility(View.GONE);
        restProgressView.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        counterText.setVisibility(View.GONE);
        nextText.setVisibility(View.GONE);
        nextHintText.setVisibility(View.GONE);
        actionIcon.setVisibility(View.VISIBLE);

        TimeLine timeLine = plugin.getModel();

        List<ThemeDetailNetAction> actionList = itemHead.getActions();
        // The timeline's index picks the action to play, while currentActionIndex only feeds the
        // counter texts.
        ThemeDetailNetAction targetAction = actionList.get(timeLine.getIndex());
        if (targetAction == null) {
            return;
        }
        ImageLoader.load(targetAction.getCoverPic(), coverImage, 0);

        // The counter reads as a 1-based position over the total, then the title: the first of
        // five actions titled Squat shows "1/5 Squat".
        counterText.setText(String.valueOf(currentActionIndex + 1));
        counterText.append("/");
        counterText.append(String.valueOf(actionList.size()));
        counterText.append(" ");
        String title = targetAction.getTitle();
        if (StringUtil.isEmpty(title)) {
            title = "";
        }
        counterText.append(title);

        currentText.setText("当前: ");
        currentText.append(String.valueOf(currentActionIndex + 1));
        currentText.append("/");
        currentText.append(String.valueOf(actionList.size()));
        currentText.append(" ");
        currentText.append(title);

        //设置下一个动作文字
        nextText.setText("下一个: ");
        nextText.append(String.valueOf(currentActionIndex + 2));
        nextText.append("/");
        nextText.append(String.valueOf(actionList.size()));
        nextText.append(" ");
        // A title is appended only when another action follows the timeline's index; the number
        // prefix is written either way.
        if (timeLine.getIndex() + 1 < actionList.size()) {
            String nextTitle = actionList.get(timeLine.getIndex() + 1).getTitle();
            if (StringUtil.isEmpty(nextTitle)) {
                nextTitle = "";
            }
            nextText.append(nextTitle);
        }

        // If the downloaded video is gone, the presenter deletes the cache for the item's zip URL,
        // a toast is shown and the screen closes before playback or statistics are touched.
        String videoAbsolutePath = plugin.getVideoAbsolutePath();
        if (!new File(videoAbsolutePath).exists()) {
            //如果不存在，删除本地缓存
            presenter.deleteCache(itemHead.getZipUrl());
            showToast(getString(R.string.app_download_file_lost));
            finish();
            return;
        }
        // Unlike playVideo, this starts the local file at once and does not change the shared play
        // state.
        videoView.play(videoAbsolutePath);
        PlayStatistics.actionId = targetAction.getId();
        PlayStatistics.actionTitle = targetAction.getTitle();

        titleText.setText(title);
        ImageLoader.load(targetAction.getBodyPic(), bodyImage, 0, ImageView.ScaleType.FIT_XY, new ImageTransform(0));
        actionText.setText(targetAction.getAction());
        breathText.setText(targetAction.getBreath());
        mistakeText.setText(targetAction.getMistake());
        infoLayout.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        restText.setVisibility(View.GONE);
    }

    /**
     * Previous and next are only made visible here, never hidden: next appears unless this is the
     * last action and previous appears unless it is the first.
     */
    @Override
    public void showRestStep(TimeLineVM plugin, int currentActionIndex, int actionCount) {
        actionIcon.setVisibility(View.VISIBLE);
        if (currentActionIndex + 1 < actionCount) {
            nextButton.setVisibility(View.VISIBLE);
        }
        if (currentActionIndex != 0) {
            previousButton.setVisibility(View.VISIBLE);
        }
        counterText.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        restProgressView.setVisibility(View.VISIBLE);
        // The rest ring counts in whole seconds: a rest time of 15000 gives a max of 15, which
        // updateTrainingProgress then counts down.
        restProgressView.setMax(plugin.getModel().getRestTime() / 1000);
        restProgressView.setType(1);
        nextText.setVisibility(View.VISIBLE);
        nextHintText.setVisibility(View.VISIBLE);
    }

    /**
     * @param currentActionIndex 当前动作索引
     * @return 是否拦截切换
     */
    @Override
    public boolean handleNext(int currentActionIndex, long currentTime, int playerCount) {
        if (videoView.isPaused()) {
            return true;
        }
        if (currentActionIndex == playerCount - 1) {
            showToast("已经是最后一个动作");
            return true;
        }
        presenter.selectAction(currentActionIndex + 1);
        return false;
    }

    /**
     * Shows the paused position, stops the rest timer and main timer, pauses the video, selects
     * nextIndex and brings up the seek bar and indicator.
     */
    @Override
    public void onPlaybackPaused(int oldIndex, int nextIndex, long time, long position) {
        timeText.setText(TimeFormatUtil.format(position));
        presenter.stopRestTimer();
        presenter.stopTimer();
        if (videoView != null) {
            videoView.pause();
            PlayStatistics.playState = "1";
        }
        presenter.selectAction(nextIndex);
        //正在进入新动作,显示时间指示器
        restProgressView.setVisibility(View.GONE);
        progressBarLayout.setVisibility(View.VISIBLE);

        tipText.setText("按");
        // While paused, the hint shows the menu key icon, since onKeyDown sends the menu key to
        // presenter.onMenuKey.
        keyHintText.setText("菜单键更换播放器");
        keyHintText.setGonDrawable( DrawableUtil.getDrawable(this, R.mipmap.icon_menu_b), 0, 30, 30);

        // The indicator is shown only when the current action text has already been set by
        // showActionStep.
        if (!StringUtil.isEmpty(currentText.getText())) {
            indicatorLayout.setVisibility(View.VISIBLE);
        }
        // Runs 50 ms later so the indicator has a measured width after being made visible; the
        // left margin uses the same track mapping as the segment markers, minus half that width,
        // so the indicator is centred on the current progress.
        indicatorLayout.postDelayed(() -> {
            float targetLeft = ScreenAdapter.getInstance().scaleX(200)
                    + ScreenAdapter.getInstance().scaleX(1550) * 1.0f * seekBar.getProgress() / seekBar.getMax()
                    - indicatorLayout.getMeasuredWidth() / 2.0f;
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) indicatorLayout.getLayoutParams();
            lp.leftMargin = (int) targetLeft;
            indicatorLayout.setLayoutParams(lp);
        }, 50L);
        infoLayout.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        actionIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Shows another action's body image, texts, cover and title without starting playback, and
     * updates the statistics action fields.
     */
    @Override
    public void showActionDetail(ThemeDetailNetAction action) {
        ImageLoader.load(action.getBodyPic(), bodyImage, 0, ImageView.ScaleType.FIT_XY, new ImageTransform(0));
        actionText.setText(action.getAction());
        breathText.setText(action.getBreath());
        mistakeText.setText(action.getMistake());
        ImageLoader.load(action.getCoverPic(), coverImage, 0);
        titleText.setText(action.getTitle());
        PlayStatistics.actionId = action.getId();
        PlayStatistics.actionTitle = action.getTitle();
    }

    /**
     * Uses the user stored by setUser, which is still null if the presenter has not called it yet.
     */
    @Override
    public void submitRecord(final ThemeDetailUploadRecordResponse.RecordData data) {
        presenter.uploadRecord(data, user);
    }

    @Override
    public void setUser(User user) {
        this.user = user;
    }

}
