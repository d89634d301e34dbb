/*
 * Connects the player engine's view to the app. init registers one FirstFrameListener that passes
 * each engine event to a single PlayerCallback. The pause, resume and release wrappers call the
 * engine first and then report the action to that same callback. The play state object is not
 * owned here: it comes from the LeradPlayerHolder singleton, so every instance shares it with
 * LeradPlayVideoView. Events that arrive before setVideoViewListener are dropped, except that
 * media type detection still starts playback.
 */
package com.dalsaria.health.fitness.ui.thirdplayer.leard;

import android.content.Context;
import android.util.AttributeSet;

import com.dalsaria.health.fitness.ui.video.PlayerCallback;
import com.dalsaria.player.FirstFrameListener;
import com.dalsaria.player.MediaType;
import com.dalsaria.player.view.PlayerView;

/**
 * 连接莱得播放器和应用之间的桥梁
 */
public class FitLeradVideoView extends PlayerView {
    /**
     * The only receiver for forwarded events. Setting it again replaces the previous one, and null
     * silences all forwarding.
     */
    private PlayerCallback videoViewListener;


    private PlayStateDesc playStateDesc;

    public FitLeradVideoView(Context context) {
        super(context);
        init();
    }

    public FitLeradVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FitLeradVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 播放回调
     */
    private void init() {
        playStateDesc = LeradPlayerHolder.getInstance().getPlayStateDesc();
        // Looping is turned off for every instance before the event listener is attached.
        setLoop(false);
        setPlayerEventCallback(new FirstFrameListener() {
            @Override
            public void onMediaTypeDetected(MediaType mediaType) {
                //媒体类型变更回调
                if (videoViewListener != null) {
                    videoViewListener.onMediaTypeChanged(mediaType);
                }
                // Playback starts as soon as the media type is known, whether or not a listener is
                // attached. LeradPlayVideoView therefore marks state 1 just before playing begins.
                start();
            }

            @Override
            public void onStart() {
                if (videoViewListener != null) {
                    videoViewListener.onPlaybackStarted();
                }
            }

            @Override
            public void onSeekComplete() {
                //Seek结束回调
                if (videoViewListener != null) {
                    videoViewListener.onSeekComplete();
                }
            }

            @Override
            public void onBufferingEnd() {
                //缓冲结束回调
                if (videoViewListener != null) {
                    videoViewListener.onBufferingEnd();
                }
            }

            @Override
            public void onError(int errorCode, int extra) {
                //错误回调
                if (videoViewListener != null) {
                    videoViewListener.onError(errorCode, extra);
                }
            }

            // LeradPlayVideoView uses the first rendered frame to start its progress poll and to
            // apply a saved start position.
            @Override
            public void onFirstFrameRender() {
                //首帧渲染回调
                if (videoViewListener != null) {
                    videoViewListener.onFirstFrameRender();
                }

            }

            @Override
            public void onCompletion() {
                //播放结束回调
                if (videoViewListener != null) {
                    videoViewListener.onPlaybackCompleted();
                }
            }
        });
    }

    /**
     * Pauses, then notifies. LeradPlayVideoView answers in onPaused by setting state 2, which marks
     * paused.
     */
    public void pauseWithCallback() {
        pause(true);
        if (videoViewListener != null) {
            videoViewListener.onPaused();
        }
    }

    /**
     * Releases the engine before notifying, so the listener hears onReleased after the release
     * call has returned; LeradPlayVideoView then sets state 3.
     */
    public void releaseWithCallback() {
        release();
        if (videoViewListener != null) {
            videoViewListener.onReleased();
        }
    }

    /**
     * Unpauses, then notifies. LeradPlayVideoView answers in onResumed by setting state 1,
     * which marks playing.
     */
    public void resumeWithCallback() {
        pause(false);
        if (videoViewListener != null) {
            videoViewListener.onResumed();
        }
    }

    /**
     * Stops playing while its screen is away; the screen opens the source again on return.
     */
    public void suspend() {
        stop();
    }

    /**
     * A source was opened, so the screen can open it again.
     */
    public boolean isPlayerReady() {
        return getUrl() != null;
    }

    public PlayStateDesc getPlayStateDesc() {
        return playStateDesc;
    }

    public void setVideoViewListener(PlayerCallback videoViewListener) {
        this.videoViewListener = videoViewListener;
    }

}
