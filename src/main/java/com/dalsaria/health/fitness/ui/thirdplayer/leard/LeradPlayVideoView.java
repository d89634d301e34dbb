/*
 * Plays one video on screen. init inflates a layout holding a FitLeradVideoView and registers this
 * view as its PlayerCallback, so engine events become loading-view, progress-bar and statistics
 * updates. startPlay opens the config's URL; the first rendered frame starts a poll that refreshes
 * the bar every second and may restore a saved start position. Key seeking only moves the bar in
 * seekBy, and onSeekFinished passes the target to a Handler that seeks 500 ms later. Play state
 * lives in a PlayStateDesc shared through LeradPlayerHolder, and EventBus decode-type events
 * reopen the same config at the current position.
 */
package com.dalsaria.health.fitness.ui.thirdplayer.leard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.base.baseview.FitImageView;
import com.dalsaria.health.fitness.rx.ServiceBridge;
import com.dalsaria.health.fitness.provider.app.scheduler.RxSchedulers;
import com.dalsaria.health.fitness.provider.rx.EventBus;
import com.dalsaria.health.fitness.provider.rx.SubscriptionManager;
import com.dalsaria.health.fitness.provider.rx.subscriber.ObserverAdapter;
import com.dalsaria.health.fitness.statistics.out.device.FilterStatistics;
import com.dalsaria.health.fitness.ui.detail.video.PlayDetailActivity;
import com.dalsaria.health.fitness.ui.detail.video.dialog.PlayerSettingDialog;
import com.dalsaria.health.fitness.ui.detail.video.view.VideoPlayProgressBar;
import com.dalsaria.health.fitness.ui.thirdplayer.event.SwitchPlayerDecodeType;
import com.dalsaria.health.fitness.ui.thirdplayer.leard.entity.LeradPlayerConfig;
import com.dalsaria.health.fitness.ui.video.BasePlayerView;
import com.dalsaria.health.fitness.ui.video.PlayerCallback;
import com.dalsaria.health.fitness.utils.StateCodeMapper;
import com.dalsaria.health.fitness.utils.ToastUtil2;
import com.dalsaria.health.fitness.utils.ViewUtils;
import com.dalsaria.player.MediaType;

import media.player.log.DefaultPlayerLogger;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * 普通里德视频播放器
 */
public class LeradPlayVideoView extends BasePlayerView implements LeradPlayView, PlayerCallback {

    private String tag = LeradPlayVideoView.class.getSimpleName();
    /**
     * Start position taken from the config in startPlay. The first rendered frame consumes it and
     * resets it to 0, so it is applied at most once per start.
     */
    private long resumePosition;
    private FitLeradVideoView fitVideoView;
    /**
     * The same object that LeradPlayerHolder hands to every FitLeradVideoView. Here state 1 is set
     * on resume and on media detection, 2 on pause, and 3 on release.
     */
    private PlayStateDesc playStateDesc;
    /**
     * Base length of one seek press in milliseconds; seekBy multiplies it by playbackSpeed.
     */
    private long seekStep;

    /**
     * Grows by 0.15 on every seekBy press, up to 6, and returns to 1 in onSeekFinished, so holding
     * a key makes each jump longer.
     */
    private float playbackSpeed;
    private LeradPlayerConfig playerConfig;
    /**
     * Copied from the config. notifyProgressBar clears it after the near-end toast, so the toast
     * shows once per start.
     */
    private boolean hasNextVideo;
    private boolean replaying = false;
    private PlayFinishListener playFinishListener;
    /**
     * Created at the end of init and set to null in destroy; while it is null, sendProgressMessage
     * drops the seek.
     */
    private ProgressHandler progressHandler;

    public interface PlayFinishListener {
        void onPlayFinished();
    }

    /**
     * Handle of the one-second progress poll. startProgressTimer replaces it and
     * cancelProgressTimer disposes it.
     */
    public Disposable progressSubscription;
    private SubscriptionManager<SwitchPlayerDecodeType> decodeTypeSubscription;
    /**
     * When false, the first frame pauses and leaves the screen instead of continuing;
     * onMediaTypeChanged sets it back to true.
     */
    private boolean readyToPlay = true;

    /**
     * Set by a decode-type switch so the next first frame seeks straight to the saved position
     * instead of offering the resume dialog. That seek and savePlayStartTime both clear it.
     */
    private boolean pendingSeek = false;

    /**
     * Filled by the members injector during init, before attachView uses it.
     */
    LeradPlayPresenter presenter;

    public LeradPlayVideoView(Context context) {
        super(context);
        new ArrayList<>();
        playbackSpeed = 1;
    }

    public LeradPlayVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new ArrayList<>();
        playbackSpeed = 1;
    }

    public LeradPlayVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new ArrayList<>();
        playbackSpeed = 1;
    }

    /**
     * 设置需要调整的进度条的最大值
     */
    private void updateProgressMax() {
        if (fitVideoView == null) {
            return;
        }
        // The bar maximum and the statistics duration both come from the player's duration; with
        // no bottom bar, neither is updated.
        if (bottomBar != null) {
            bottomBar.setMax(fitVideoView.getDuration());
            FilterStatistics.videoDuration = String.valueOf(fitVideoView.getDuration());
        }
    }

    /**
     * 更新进度条显示
     */
    private void updateControlVisibility() {
        // In large mode the bars appear only while playback is not finished, and each showing
        // restarts the presenter's hide countdown. Outside large mode both bars end up hidden.
        if (isLargeMode) {
            if (isPlaybackFinished()) {
                topBar.setVisibility(View.GONE);
                bottomBar.setVisibility(View.GONE);
            } else {
                topBar.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.VISIBLE);
                presenter.scheduleHideControls();
            }
        } else {
            if (isPlaybackFinished()) {
                topBar.setVisibility(View.GONE);
                bottomBar.setVisibility(View.GONE);
            } else {
                topBar.setVisibility(View.GONE);
                bottomBar.setVisibility(View.GONE);
            }

        }

    }


    /**
     * 初始化进度条，并根据进度条状态，去刷新状态
     */
    private void startProgressTimer() {
        // Order matters here. The maximum is set before the first refresh so the position is drawn
        // against the current duration. Any earlier poll is disposed so only one runs. One refresh
        // happens immediately because the interval first fires after 500 ms and then every 1000
        // ms.
        updateProgressMax();
        cancelProgressTimer();
        notifyProgressBar();
        Observable.interval(500, 1000, TimeUnit.MILLISECONDS)
                .subscribeOn(RxSchedulers.getDbScheduler())
                .observeOn(ServiceBridge.mainThread())
                .subscribe(new ObserverAdapter<Long>() {
                    @Override
                    public void handleSubscribe(Disposable d) {
                        progressSubscription = d;
                    }

                    @Override
                    public void handleNext(Long aLong) {
                        notifyProgressBar();
                    }
                });
    }

    /**
     * Posts message 111 with the target in arg1 and a 500 ms delay. Because seekBy removes pending
     * 111 messages, pressing seek again within that window drops the earlier target.
     */
    private void sendProgressMessage(long seekTo) {
        if (progressHandler != null) {
            Message message = new Message();
            message.what = 111;
            message.arg1 = (int) seekTo;
            progressHandler.sendMessageDelayed(message, 500);
        }
    }

    /**
     * Holds the view weakly so queued seeks do not keep it reachable. A message that arrives after
     * the view is gone is ignored, and any exception from the seek is printed rather than thrown.
     */
    private static class ProgressHandler extends Handler {
        private final WeakReference<LeradPlayVideoView> viewRef;

        private ProgressHandler(LeradPlayVideoView videoView) {
            viewRef = new WeakReference<>(videoView);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                LeradPlayVideoView subVideoView = viewRef.get();
                if (subVideoView == null) {
                    return;
                }
                if (msg.what == 111) {
                    int seekTo = msg.arg1;
                    if (subVideoView.fitVideoView != null) {
                        subVideoView.fitVideoView.seekTo(seekTo);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Reads the position shown on the bar, which during key seeking is the previewed target rather
     * than the player's actual position.
     */
    private long getCurrentProgress() {
        return bottomBar.getCurrent();
    }

    private long getMaxProgress() {
        return bottomBar.getMax();
    }

    private void setCurrentProgress(long progress) {
        getProgressBarLargeMode().setCurrent(progress);

    }

    /**
     * 取消刷新进度条
     */
    private void cancelProgressTimer() {
        // Disposes the poll but keeps the reference; disposing an RxJava handle that is already
        // disposed has no further effect.
        if (progressSubscription != null) {
            progressSubscription.dispose();
        }

    }


    private boolean isReadyToPlay() {
        return readyToPlay;
    }


    /**
     * 初始化播放器的状态数据
     */
    private void initPlayState() {
        // Must run after fitVideoView is looked up in init, because it reads the shared state
        // object from that view.
        playStateDesc = fitVideoView.getPlayStateDesc();
        playStateDesc.mode = 2;
        seekStep = 10 * 1000;
        onPlayStarted();

    }

    @SuppressLint("CheckResult")
    private void onPlayStarted() {
    }


    /**
     * 刷新进度条，并在接近结尾时给出提示
     */
    private void notifyProgressBar() {
        if (!isPlayerReady()) return;
        if (fitVideoView == null) {
            return;
        }
        long currentPosition = fitVideoView.getCurrentPosition();
        long duration = fitVideoView.getDuration();
        // Clamps the position into the range 0 to duration, so a negative or overshooting report
        // never moves the bar outside its range.
        if (currentPosition < 0) currentPosition = 0;
        if (currentPosition > duration) currentPosition = duration;
        //如果有下一个视频，就通知正在切换下一个视频
        if (hasNextVideo) {
            // Example: for a 60 000 ms video, the toast shows on the first tick past 55 000 ms.
            // Videos of 5 000 ms or less never show it.
            if (duration > 5 * 1000) {
                if (currentPosition > (duration - 5 * 1000)) {
                    // Cleared before the toast, so later ticks in the last five seconds do not
                    // repeat it.
                    hasNextVideo = false;
                    if (replaying) {
                        ToastUtil2.showShortToast("即将再次播放");
                    } else {
                        ToastUtil2.showShortToast("即将播放下一个视频");
                    }
                }
            }
        }
        setCurrentProgress(currentPosition);
    }

    @Override
    protected long getDuration() {
        return 0;
    }


    /**
     * Anything other than state 1 or state 2 counts as idle here; seeks and control clicks are
     * skipped while idle.
     */
    private boolean isPlayStateIdle() {
        return fitVideoView == null || playStateDesc == null || (playStateDesc.state != 1 && playStateDesc.state != 2);
    }

    private boolean isPlayerReady() {
        return true;
    }

    /**
     * 开始播放
     */
    public void startPlay(LeradPlayerConfig config) {
        // A null config is ignored, which also makes restartPlay do nothing after releasePlayer
        // has cleared playerConfig.
        if (config == null) {
            return;
        }
        showLoadingView();
        playerConfig = config;
        hasNextVideo = config.isHasNext();
        // The bar restarts at 0; any saved start point is applied later, on the first frame.
        setCurrentProgress(0);
        setVideoTitle("正在播放的标题");
        resumePosition = config.getPlayStartTime();
        // With no decode type, no decode setting is applied. Otherwise the type is mapped through
        // StateCodeMapper, and then the same 1080 URL is opened.
        if (config.getDecodeType() == null) {
            fitVideoView.openUrl(config.getPlayUrl1080());
        } else {
            fitVideoView.setDecodeType(StateCodeMapper.toCodeFlag(config.getDecodeType().getType()));
            fitVideoView.openUrl(config.getPlayUrl1080());
        }
        FilterStatistics.playStatus = "2";
    }


    /**
     * States 0, 4 and 5 count as finished, and so does large mode with a bar maximum of 0 or less.
     */
    private boolean isPlaybackFinished() {
        int state = getPlayStateDesc().state;
        return (isLargeMode && bottomBar.getMax() <= 0)
                || state == 5
                || state == 4
                || state == 0;
    }

    /**
     * 切换暂停与播放状态
     */
    public void togglePlayPause() {
        // The choice comes from the player's own isPlaying, not from playStateDesc. The bar's play
        // state is set before the player call, and the center view shows only while paused.
        updateControlVisibility();
        if (fitVideoView.isPlaying()) {
            getProgressBarLargeMode().setPlayState(2);
            fitVideoView.pauseWithCallback();
            centerView.show();
        } else {
            getProgressBarLargeMode().setPlayState(1);
            fitVideoView.resumeWithCallback();
            centerView.hide();
        }
    }


    /**
     * Replays the stored config from its saved start time.
     */
    public void restartPlay() {
        startPlay(playerConfig);
    }

    /**
     * Stores the current player position as the next start point and clears pendingSeek. If that
     * position is above 0 and the host is PlayDetailActivity, the next first frame offers the
     * resume dialog instead of seeking silently.
     */
    public void savePlayStartTime() {
        if (playerConfig != null) {
            playerConfig.setPlayStartTime(fitVideoView.getCurrentPosition());
            pendingSeek = false;
        }
    }


    /**
     * 释放播放器
     */
    public void releasePlayer() {
        // The timer is stopped and the finish listener dropped before release, so onPlaybackCompleted no longer
        // reaches a finish listener.
        cancelProgressTimer();
        playFinishListener = null;
        // Pausing first goes through onPaused, and the release then triggers onReleased, so the
        // shared state ends at 3.
        fitVideoView.pauseWithCallback();
        fitVideoView.releaseWithCallback();
        // Cleared so restartPlay and decode-type events do nothing until startPlay runs again.
        playerConfig = null;

    }


    /**
     * Pauses the engine directly rather than through pauseWithCallback, so state 2 and status "1"
     * are set here. This only happens when isPrepared returns false.
     */
    public void pausePlayback() {
        if (fitVideoView != null && !fitVideoView.isPrepared()) {
            playStateDesc.state = 2;
            fitVideoView.pause(true);
            FilterStatistics.playStatus = "1";
        }
    }

    public FitLeradVideoView getFitVideoView() {
        return fitVideoView;
    }

    public PlayStateDesc getPlayStateDesc() {
        return playStateDesc;
    }

    public VideoPlayProgressBar getProgressBarLargeMode() {
        return bottomBar;
    }


    /**
     * Each event is handled on the main thread and ignored when no config is loaded. Otherwise the
     * handler flips play and pause through togglePlayPause, stores the new decode type and the
     * current position in the config, sets pendingSeek, and reopens the URL.
     */
    public void subscribeDecodeType() {
        decodeTypeSubscription = EventBus.getInstance().register(SwitchPlayerDecodeType.class);
        decodeTypeSubscription.subscribeOn(RxSchedulers.getDbScheduler())
                .observeOn(ServiceBridge.mainThread())
                .doOnNext((Consumer<SwitchPlayerDecodeType>) event -> {
                    if (playerConfig != null) {
                        togglePlayPause();
                        playerConfig.setDecodeType(event.getDecodeType());
                        // The position is read before startPlay reopens the source, so the restart
                        // continues from where the previous decoder stopped.
                        playerConfig.setPlayStartTime(fitVideoView.getCurrentPosition());
                        pendingSeek = true;
                        startPlay(playerConfig);
                    }
                })
                .subscribe();
    }

    public void setOnVideoViewListener(PlayFinishListener listener) {
        playFinishListener = listener;
    }

    /**
     * Undoes what init registered: the presenter, the progress poll, the EventBus subscription and
     * any queued seek messages. Afterwards sendProgressMessage does nothing because the handler is
     * null.
     */
    public void destroy() {
        releasePresenter();
        cancelProgressTimer();
        if (decodeTypeSubscription != null) {
            EventBus.getInstance().unregister(SwitchPlayerDecodeType.class, decodeTypeSubscription);
            decodeTypeSubscription = null;
        }
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
            progressHandler = null;
        }
    }

    @Override
    protected void init() {
        // Order matters here. Injection sets presenter before attachView, the layout is inflated
        // before findViewById, the listener is set so player callbacks reach this view, and
        // initPlayState needs fitVideoView.
        super.init();
        getViewerComponent().inject(this);
        presenter.attachView(this);
        FrameLayout.inflate(getContext(), R.layout.view_playpage_videoview, this);
        fitVideoView = findViewById(R.id.zziko_view);
        fitVideoView.setLogger(new DefaultPlayerLogger());
        FitImageView fitImageView = findViewById(R.id.image_view_sub_player);
        fitVideoView.setVideoViewListener(this);
        initTopBar();
        initBottomBar();
        initTitleText();
        initCenterView();
        initPlayState();
        subscribeDecodeType();
        progressHandler = new ProgressHandler(this);
    }

    @Override
    protected boolean onMenuKey() {
        // Without a player view the menu key is refused; otherwise the settings dialog opens and
        // the bars request focus.
        if (fitVideoView == null) return false;
        PlayerSettingDialog.create(getContext()).show();
        topBar.requestFocus();
        bottomBar.requestFocus();
        return true;

    }

    @Override
    public void onReleased() {
        FilterStatistics.playStatus = "1";
        // State 3 counts as idle in isPlayStateIdle, so seeks and control clicks are skipped after
        // release.
        playStateDesc.state = 3;

    }

    @Override
    public void onBufferingEnd() {
        showLoadingView();
    }

    @Override
    public void onPaused() {
        // Reached from pauseWithCallback. State 2 marks paused.
        playStateDesc.state = 2;
        FilterStatistics.playStatus = "1";
    }

    /**
     * Player callback for a finished seek, whichever path started it: the Handler, onSeek, or the
     * first-frame resume.
     */
    @Override
    public void onSeekComplete() {
        startProgressTimer();
    }


    @Override
    public void onPlaybackStarted() {
        hideLoadingView();

    }

    @Override
    public void onResumed() {
        // Status "2" marks playing for statistics, just as the first frame and startPlay set it.
        playStateDesc.state = 1;
        FilterStatistics.playStatus = "2";
    }

    @Override
    public void onError(int state, int code) {
        // Only the loading view and the status change here; playStateDesc keeps its last value.
        hideLoadingView();
        FilterStatistics.playStatus = "1";
    }

    @Override
    public void onPlaybackCompleted() {
        // The status becomes "1" whether or not a finish listener is set.
        FilterStatistics.playStatus = "1";
        if (playFinishListener != null) {
            playFinishListener.onPlayFinished();
        }
    }

    @Override
    protected void onLargeModeChanged(boolean largeMode) {
        // Refreshes the bars and the maximum, because isPlaybackFinished and the bar visibility
        // depend on large mode.
        super.onLargeModeChanged(largeMode);
        updateControlVisibility();
        updateProgressMax();
    }


    public void setVideoTitle(String videoTitle) {
        topBar.setName(videoTitle);
        topBar.updateTime();
    }


    /**
     * 开启seek
     */
    @Override
    protected void seekBy(boolean forward) {
        if (progressHandler != null) {
            progressHandler.removeMessages(111);
        }
        // The idle check comes after the pending-seek removal, so even an ignored press cancels a
        // queued seek.
        if (isPlayStateIdle()) {
            return;
        }
        if (!isPlayerReady()) {
            return;
        }
        updateControlVisibility();
        long currentPosition;
        // Stopped so ticks do not overwrite the previewed position while seeking. onSeekComplete restarts
        // it when the player reports seek complete.
        cancelProgressTimer();
        currentPosition = getCurrentProgress();
        // Example: the first press gives 1.15 × 10 000 = 11 500 ms. Without an onSeekFinished in
        // between, the speed reaches the cap of 6, a 60 000 ms jump, after about 34 presses.
        playbackSpeed += 0.15;
        if (playbackSpeed >= 6) {
            playbackSpeed = 6;
        }
        if (forward) {
            currentPosition += seekStep * playbackSpeed;
        } else {
            currentPosition -= seekStep * playbackSpeed;
        }
        // Overshooting lands 3 s before the end; for example, a maximum of 120 000 gives 117 000.
        if (currentPosition > getMaxProgress()) {
            currentPosition = (int) (getMaxProgress() - 3000);
        }
        if (currentPosition < 0) {
            currentPosition = 0;
        }
        // Only the bar preview moves here; the player itself is not asked to seek.
        setCurrentProgress(currentPosition);
        bottomBar.setFocused(forward);

    }

    @Override
    protected void onControlClick(View view) {
        super.onControlClick(view);
        if (fitVideoView == null) {
            return;
        }
        if (!isReadyToPlay()) {
            return;
        }
        // While idle, a click never toggles playback; otherwise it flips between pause and play.
        if (isPlayStateIdle()) {
            PlayStateDesc playStateDesc = fitVideoView.getPlayStateDesc();
            if (playStateDesc != null) {
                String message = "playStateDesc:" + playStateDesc;
            }
        } else if (isPlayerReady()) {
            togglePlayPause();
        }
    }

    @Override
    public void hideControls() {
        // Called by the presenter once its hide delay ends; it hides both bars in any mode.
        topBar.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
    }

    @Override
    protected void onSeekFinished() {
        // Reset before the idle checks, so the next burst of presses starts at normal speed even
        // if this one is ignored.
        playbackSpeed = 1;
        if (isPlayStateIdle()) {
            return;
        }
        if (!isPlayerReady()) {
            return;
        }
        // Pulls the previewed position 3 s back if it reaches the duration, then floors it at 0. A
        // duration of 120 000 with a preview of 120 000 gives 117 000; a duration of 2 000 gives
        // −1 000, then 0.
        long seekTo = getCurrentProgress();
        if (seekTo >= fitVideoView.getDuration()) {
            seekTo = fitVideoView.getDuration() - 3000;
        }
        if (seekTo < 0) {
            seekTo = 0;
        }
        sendProgressMessage(seekTo);
        setCurrentProgress(seekTo);
        getProgressBarLargeMode().setPlayState(3);
    }

    @Override
    protected boolean onDpadUp() {
        if (fitVideoView == null) {
            return false;
        }
        updateControlVisibility();
        return true;
    }

    @Override
    protected boolean showControls() {
        if (fitVideoView == null) {
            return false;
        }
        updateControlVisibility();
        return true;
    }

    @Override
    protected void onSeekDelta(boolean forward) {
        seekBy(forward);
    }

    @Override
    protected void onSeek(long seekTo) {
        // Seeks at once, unlike key seeking, which waits 500 ms in the Handler.
        fitVideoView.seekTo(seekTo);
        super.onSeek(seekTo);
    }

    @Override
    public void onMediaTypeChanged(MediaType mediaType) {
        if (centerView != null) {
            centerView.hide();
        }
        readyToPlay = true;
        // FitLeradVideoView calls start right after this callback, so state 1 is set just as
        // playback starts.
        playStateDesc.state = 1;
    }

    @Override
    public void onFirstFrameRender() {
        //首帧渲染
        hideLoadingView();
        // With readyToPlay false, the first frame pauses playback and leaves the screen instead of
        // continuing.
        if (!isReadyToPlay()) {
            fitVideoView.pauseWithCallback();
            onBack();
        } else {
            //首次播放跳转进度条
            if (resumePosition > 0) {
                // Only a PlayDetailActivity host gets the resume; in any other host the start time
                // is dropped.
                if (getViewerContext() instanceof PlayDetailActivity) {
                    if (pendingSeek) {
                        fitVideoView.seekTo(resumePosition);
                        pendingSeek = false;
                    } else {
                        ((PlayDetailActivity) getViewerContext()).showResumeDialog(resumePosition);
                    }
                }
                // Zeroed so that only the first frame after startPlay applies the saved position.
                resumePosition = 0;
            }
            startProgressTimer();
            FilterStatistics.playStatus = "2";
        }
        getProgressBarLargeMode().setPlayState(1);
    }
}
