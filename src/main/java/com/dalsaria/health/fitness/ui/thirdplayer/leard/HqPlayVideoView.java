/*
 * Wraps a FitnessVideoView in a BaseVideoView subclass and drives a title view and progress bar
 * from the player's callbacks. startPlay stores the config and a start offset, then starts the
 * URL. onVideoPlaying applies that offset once and starts a timer that copies the player position
 * into the progress bar. Seek steps only move the bar, and seekToCurrentProgress later applies the
 * bar position to the player. A SwitchPlayerDecodeType event restarts the same config with a new
 * decode type at the current position. playStateDesc.state holds the play state, and
 * PlayStatistics.playStatus records "1" or "2" as playback pauses, stops or runs.
 */
package com.dalsaria.health.fitness.ui.thirdplayer.leard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.provider.core.app.thread.scheduler.IoSchedulers;
import com.dalsaria.health.fitness.provider.rx.EventBus;
import com.dalsaria.health.fitness.provider.rx.SubscriptionManager;
import com.dalsaria.health.fitness.provider.rx.subscriber.ObserverAdapter;
import com.dalsaria.health.fitness.statistics.out.record.PlayStatistics;
import com.dalsaria.health.fitness.support.scheduler.MainScheduler;
import com.dalsaria.health.fitness.ui.detail.training.view.FitnessVideoView;
import com.dalsaria.health.fitness.ui.detail.video.PlayDetailActivity;
import com.dalsaria.health.fitness.ui.detail.video.view.VideoPlayProgressBar;
import com.dalsaria.health.fitness.ui.thirdplayer.event.SwitchPlayerDecodeType;
import com.dalsaria.health.fitness.ui.thirdplayer.leard.entity.LeradPlayerConfig;
import com.dalsaria.health.fitness.ui.videoview.BaseVideoView;
import com.dalsaria.health.fitness.util.ToastUtil;
import com.dalsaria.health.fitness.utils.ViewUtils;
import com.dalsaria.hqplayer.constant.HqPlayerState;
import com.dalsaria.hqplayer.listener.HqPlayerListenerManager;
import com.dalsaria.hqplayer.listener.HqPlayerStateListener;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class HqPlayVideoView extends BaseVideoView implements HqVideoViewListener, HqPlayerStateListener {

    /**
     * Starts true and only markPaid sets it again; while false, onVideoPlaying stops the video and
     * onViewClick ignores taps.
     */
    private boolean hasPay = true;
    private PlayStateDesc playStateDesc;
    public Disposable progressDisposable;
    private FitnessVideoView videoView;
    /**
     * Multiplier on seekStepMs for repeated seek steps. The constructors and seekToCurrentProgress
     * reset it to 1.0, and each step raises it by 0.15 up to 6.
     */
    private float speedFactor;
    /**
     * Copied from the config in startPlay and cleared once the near-end toast is shown, so that
     * toast appears at most once per startPlay.
     */
    private boolean hasNext;
    private long seekStepMs;
    private LeradPlayerConfig playerConfig;
    private VideoViewListener videoViewListener;
    /**
     * Offset in ms to jump to once playback starts; onVideoPlaying zeroes it after use, so later
     * playing callbacks do not seek again.
     */
    private long startTime;
    private String tag = HqPlayVideoView.class.getSimpleName();
    private ArrayList<Disposable> disposables = new ArrayList<>();
    private Handler mHandler = new Handler();
    private boolean isRepeat = false;
    /**
     * Set by a decode switch so that onVideoPlaying seeks in this view instead of going through
     * PlayDetailActivity; cleared after that seek.
     */
    private boolean decodeSwitching = false;

    public HqPlayVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        speedFactor = 1.0f;
    }

    public HqPlayVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        speedFactor = 1.0f;
    }

    public HqPlayVideoView(Context context) {
        super(context);
        speedFactor = 1.0f;
    }

    private SubscriptionManager<SwitchPlayerDecodeType> decodeSwitchSubscription;
    PlayPresenter playPresenter;

    public void subscribeDecodeSwitch() {
        // The stored manager lets onDetachedFromWindow unregister it and lets onAttachedToWindow
        // tell whether a new subscription is needed.
        decodeSwitchSubscription = EventBus.getInstance().register(SwitchPlayerDecodeType.class);
        decodeSwitchSubscription
                .subscribeOn(IoSchedulers.get())
                .observeOn(MainScheduler.get())
                .onNext(switchPlayerDecodeType -> {
                    if (playerConfig != null) {
                        // Toggling first pauses a playing video, or resumes a paused one, before
                        // the config is restarted with the new decode type at the current
                        // position.
                        togglePlayPause();
                        playerConfig.setDecodeType(switchPlayerDecodeType.getDecodeType());
                        playerConfig.setPlayStartTime(videoView.getCurrentPosition());
                        decodeSwitching = true;
                        startPlay(playerConfig);
                    }
                }).subscribe();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // initViews already subscribes, so this only subscribes again after a detach has cleared
        // the field, which avoids a second registration.
        if (decodeSwitchSubscription == null) {
            subscribeDecodeSwitch();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getInstance().unregister(SwitchPlayerDecodeType.class, decodeSwitchSubscription);
        decodeSwitchSubscription = null;
    }

    @Override
    protected boolean showOverlays() {
        // Both overlay hooks show the title and the bar and return true once the inner video view
        // exists; before initViews has run they return false.
        if (videoView == null) {
            return false;
        }
        ViewUtils.show(titleView);
        ViewUtils.show(progressBar);
        return true;
    }

    @Override
    protected boolean hideOverlaysOnShow() {
        if (videoView == null) {
            return false;
        }
        ViewUtils.show(titleView);
        ViewUtils.show(progressBar);
        return true;
    }

    @Override
    protected boolean onReleaseOverlay() {
        if (controller != null) {
            controller.notifyPlaying();
        }
        return super.onReleaseOverlay();
    }

    @Override
    protected void initViews() {
        super.initViews();
        //注入mvp
        getViewerComponent().inject(this);
        playPresenter.attachView(this);

        inflate(getContext(), R.layout.view_hqplay_video, this);

        videoView = findViewById(R.id.view_video);
        videoView.setHqVideoViewListener(this);

        initTitleView();
        initProgressBar();
        initLoadingView();

        initListeners();
        initPlayState();
        subscribeDecodeSwitch();

    }

    private void initPlayState() {
        playStateDesc = PlayStateFactory.getInstance().obtainPlayStateDesc();
        playStateDesc.mode = 2;
        // Base distance of one seek step, 10 000 ms, before speedFactor scales it.
        seekStepMs = (long) 10 * 1000;
        placeholder();
    }

    @SuppressLint("CheckResult")
    private void placeholder() {

    }

    private void startProgressTimer() {
        updateMaxProgress();
        // Disposing any earlier timer first keeps a single ticker alive, and updateProgress runs
        // at once so the bar does not wait for the first tick.
        disposeProgressTimer();
        updateProgress();

        // The first tick comes after 500 ms and the rest every 1000 ms; ticks are observed on the
        // main scheduler because they update views.
        Observable.interval(500, 1000, TimeUnit.MILLISECONDS)
                .subscribeOn(IoSchedulers.get())
                .observeOn(MainScheduler.get())
                .subscribe(new ObserverAdapter<Long>() {
                    @Override
                    public void onSubscribeCompat(Disposable d) {
                        progressDisposable = d;
                    }

                    @Override
                    public void onNextCompat(Long value) {
                        updateProgress();
                    }

                });

    }

    private void updateProgress() {
        if (!canPlay()) {
            return;
        }
        if (videoView == null) {
            return;
        }
        long p = videoView.getCurrentPosition();
        long m = videoView.getDuration();

        // Position is clamped to the range 0 to duration before it reaches the bar.
        if (p < 0) {
            p = 0;
        }
        if (p > m) {
            p = m;
        }
        // Example: with duration 60 000 ms, a tick at 55 200 ms passes 55 000 and shows the repeat
        // or next-action toast once; videos of 5 s or less never show it.
        if (hasNext && m > 1000 * 5) {
            if (p > m - 1000 * 5) {
                hasNext = false;
                if (isRepeat) {
                    ToastUtil.show("即将再次播放");
                } else {
                    ToastUtil.show("即将播放下一个动作");
                }
            }
        }
        setCurrentProgress(p);


    }

    /**
     * 是否可以播放
     */
    private boolean canPlay() {
        return true;
    }

    /**
     * Returns true while the video view or its state is missing, or the state is neither 1 nor 2.
     */
    private boolean canSeek() {
        if (videoView == null) {
            return true;
        }
        if (playStateDesc == null) {
            return true;
        }
        if (playStateDesc.state == 1 || playStateDesc.state == 2) {
            return false;
        }

        return true;
    }

    @Override
    protected long getDuration() {
        // Returns 0 whatever the player reports; the progress logic here reads the duration from
        // videoView directly.
        return 0;
    }

    /**
     * 播放是否结束
     */
    private boolean isPlayEnded() {
        int state = getPlayStateDesc().state;
        // A live stream whose bar max is not positive counts as ended; otherwise states 5, 4 and 0
        // count as ended.
        if (isLive && progressBar.getMax() <= 0) {
            return true;
        }
        return state == 5 || state == 4
                || state == 0;
    }

    private void disposeProgressTimer() {
        if (progressDisposable != null) {
            progressDisposable.dispose();
        }
    }

    private void updateMaxProgress() {
        if (videoView == null) {
            return;
        }
        if (progressBar != null) {
            // The same duration is also published to PlayStatistics as a string.
            progressBar.setMax(videoView.getDuration());
            PlayStatistics.videoDuration = String.valueOf(videoView.getDuration());
        }
    }


    /**
     * 根据播放状态以及当前状态,决定UI如何展示
     */
    private void updateControlsVisibility() {
        // Only a live stream that has not ended shows the title and bar and asks the presenter to
        // refresh; every non-live case hides both.
        if (isLive) {
            if (isPlayEnded()) {
                titleView.setVisibility(GONE);
                progressBar.setVisibility(GONE);
            } else {
                titleView.setVisibility(VISIBLE);
                progressBar.setVisibility(VISIBLE);
                playPresenter.refresh();
            }
        } else {
            if (isPlayEnded()) {
                titleView.setVisibility(GONE);
                progressBar.setVisibility(GONE);
            } else {
                titleView.setVisibility(GONE);
                progressBar.setVisibility(GONE);
            }
        }
    }

    @Override
    protected void updateUiOnChange(boolean landscape) {
        super.updateUiOnChange(landscape);
        updateControlsVisibility();
        updateMaxProgress();
    }

    public void pauseIfPlaying() {
        // State 2 is the paused code used throughout this class.
        if (videoView != null && videoView.getPlayerState() != HqPlayerState.PLAYER_STATE_PAUSED) {
            playStateDesc.state = 2;
            videoView.pause();
            PlayStatistics.playStatus = "1";
        }
    }

    @Override
    protected void seekTo(long step) {
        // The player seeks first, then the base class handles the same position.
        videoView.seekTo(step);
        super.seekTo(step);
    }

    @Override
    protected void seekStep(boolean fastRewind) {
        // canSeek returns true when seeking is not allowed, so this exits unless the state is 1 or
        // 2.
        if (canSeek() || !canPlay()) {
            return;
        }
        updateControlsVisibility();
        disposeProgressTimer();
        long progress = getCurrentProgress();
        // Each repeated step widens the jump (1.15, 1.30 and so on, up to 6), so the first step
        // moves 10 000 × 1.15 = 11 500 ms.
        speedFactor = (float) (speedFactor + 0.15);
        if (speedFactor >= 6) {
            speedFactor = 6f;
        }
        // A true flag adds the distance and false subtracts it; only the bar changes here, and the
        // player follows when seekToCurrentProgress runs.
        progress = (long) (fastRewind ? progress + seekStepMs * speedFactor
                : progress - seekStepMs * speedFactor);
        long max = getMaxProgress();
        // Overshooting the max lands 3 s before the end, so a max of 60 000 gives 57 000; a max
        // under 3000 then becomes 0 through the next check.
        if (progress > max) {
            progress = (int) (max - 3000);
        }
        if (progress < 0) {
            progress = 0;
        }
        setCurrentProgress(progress);
        progressBar.showSeekState(fastRewind);
    }

    public void togglePlayPause() {
        updateControlsVisibility();
        // Decides from the player's own state rather than playStateDesc; bar play states 1 and 2
        // match resume and pause.
        if (videoView.getPlayerState() == HqPlayerState.PLAYER_STATE_PAUSED) {
            getProgressBarLargeMode().setPlayState(1);
            videoView.resume();
            controller.notifyPlaying();
        } else {
            getProgressBarLargeMode().setPlayState(2);
            videoView.pause();
            controller.notifyPaused();
        }

    }

    @Override
    public void onVideoPlaying() {
        String message = "hqPlayer onVideoPlaying startTime = " + startTime;
        // When unpaid, the video is stopped and onNotPaid runs instead of starting the progress
        // timer.
        if (!isHasPay()) {
            //没购买
            videoView.stop();
            onNotPaid();
        } else {
            if (startTime > 0) {
                // A normal start hands the offset to PlayDetailActivity when that is the host; a
                // decode switch, or any other host, seeks this view directly and clears
                // decodeSwitching.
                if (getHostActivity() instanceof PlayDetailActivity && !decodeSwitching) {
                    ((PlayDetailActivity) getHostActivity()).seekToStart(startTime);
                } else {
                    videoView.seekTo(startTime);
                    decodeSwitching = false;
                }
                startTime = 0;
            }
            startProgressTimer();
            PlayStatistics.playStatus = "2";
        }
        getProgressBarLargeMode().setPlayState(1);
    }

    @Override
    public void onPlayCompleted() {
        PlayStatistics.playStatus = "1";
        pauseIfPlaying();
        if (videoViewListener != null) {
            videoViewListener.onVideoComplete();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        PlayStatistics.playStatus = "1";
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        if (videoView == null) {
            return;
        }

        if (!isHasPay()) {
            return;
        }
        // A tap toggles playback only when hasPay is set and the state is 1 or 2.
        if (canSeek() || !canPlay()) {
            return;
        }
        togglePlayPause();
    }

    @Override
    protected void seekToCurrentProgress() {
        // Resetting here makes the next run of seek steps start again from 10 s per step.
        speedFactor = 1.0f;
        if (canSeek() || !canPlay()) {
            return;
        }
        long progress = getCurrentProgress();
        // A position at or past the duration is pulled back 3 s, so 60 000 becomes 57 000; bar
        // state 3 then marks the seek.
        if (progress >= videoView.getDuration()) {
            progress = videoView.getDuration() - 3000;
        }
        if (progress < 0) {
            progress = 0;
        }

        String message = "seekto:" + progress;
        videoView.seekTo(progress);
        setCurrentProgress(progress);
        getProgressBarLargeMode().setPlayState(3);
    }

    public VideoPlayProgressBar getProgressBarLargeMode() {
        return progressBar;
    }

    private long getCurrentProgress() {
        return progressBar.getCurrent();
    }

    private long getMaxProgress() {
        return progressBar.getMax();
    }

    @Override
    protected void onFastSeek(boolean fastReverse) {
        seekStep(fastReverse);
    }

    @Override
    public void onPause() {
        // Stops bar updates while paused; onVideoPlaying starts the timer again.
        disposeProgressTimer();
        playStateDesc.state = 2;
        PlayStatistics.playStatus = "1";
    }

    public PlayStateDesc getPlayStateDesc() {
        return playStateDesc;
    }

    private boolean isHasPay() {
        return hasPay;
    }

    @Override
    public void onPlay() {
        playStateDesc.state = 1;
        onPlayStart();

        if (controller != null) {
            controller.notifyPlaying();
        }

        // Runs on every onPlay, so a successful start always leaves hasPay set.
        markPaid();
    }

    @Override
    public void hideControls() {
        titleView.setVisibility(GONE);
        progressBar.setVisibility(GONE);
    }

    @Override
    public void registerEvents() {
        // Adds this view to HqPlayerListenerManager as a HqPlayerStateListener; unregisterEvents
        // removes it again.
        HqPlayerListenerManager.register(this);

    }

    @Override
    public void onStop() {
        PlayStatistics.playStatus = "1";
        playStateDesc.state = 3;
    }

    @Override
    public void unregisterEvents() {
        HqPlayerListenerManager.unregister(this);

    }

    public FitnessVideoView getFitVideoView() {
        return videoView;
    }

    public void startPlay(LeradPlayerConfig config) {
        String message = "startPlay jumpConfig = " + config;
        if (config == null) {
            return;
        }
        // The bar is zeroed before play starts, and startTime is stored first so onVideoPlaying
        // can seek to it; a null config leaves the current playback untouched.
        resetPlayState();
        this.playerConfig = config;
        hasNext = config.isHasNext();
        setCurrentProgress(0);
        setVideoTitle("正在播放的标题");
        this.startTime = config.getPlayStartTime();
        // Only the 1080 URL of the config is played.
        videoView.play(config.getPlayUrl1080());
        PlayStatistics.playStatus = "2";
    }

    private void setCurrentProgress(long progress) {
        getProgressBarLargeMode().setCurrent(progress);
    }

    public void setVideoTitle(String title) {
        titleView.setName(title);
        titleView.showName();
    }

    private void markPaid() {
        //播放成功,说明已经支付
        hasPay = true;
        String message = "userTip jumpConfig =  " + playerConfig + "  hasPay = " + hasPay;
    }

    public void setOnVideoViewListener(VideoViewListener videoViewListener) {
        this.videoViewListener = videoViewListener;
    }

    @Override
    public void setVideoName(String videoName) {

    }

    /**
     * Called from onPlayCompleted after the video has been paused.
     */
    public interface VideoViewListener {
        void onVideoComplete();
    }
}
