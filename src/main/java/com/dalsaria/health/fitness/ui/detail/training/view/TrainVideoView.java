/*
 * Wraps a PlayerView inflated from view_train_video and gives training screens a small playback
 * API: open a path, pause, resume, query state and release. The player loops, stretches the
 * picture and starts itself from its event callback once the media type is detected, so calling
 * setVideoPath is enough to start playback. A completion flag is kept from player events. After
 * release the player reference is null, so the prepared and playing queries return false and the
 * control methods do nothing.
 */
package com.dalsaria.health.fitness.ui.detail.training.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.dalsaria.health.fitness.FitnessApplication;
import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.base.baseview.FitRelativeLayout;
import com.dalsaria.health.fitness.provider.dal.prefs.SpUtil;
import com.dalsaria.health.fitness.utils.StateCodeMapper;
import com.dalsaria.player.FirstFrameListener;
import com.dalsaria.player.MediaType;
import com.dalsaria.player.view.PlayerView;

import lib.player.scale.ScaleHelper;

public class TrainVideoView extends FitRelativeLayout {
    private static final String LOG_TAG = TrainVideoView.class.getSimpleName();
    private PlayerView playerView;
    private boolean completed = false;

    public TrainVideoView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // The inflated layout must contain fit_layout_video_view, because setLoop is called on it
        // directly below.
        LayoutInflater.from(getContext()).inflate(R.layout.view_train_video, this);
        playerView = findViewById(R.id.fit_layout_video_view);
        playerView.setLoop(true);
        playerView.setScaleType(ScaleHelper.SCALE_STRETCH);
        playerView.setPlayerEventCallback(new FirstFrameListener() {
            @Override
            public void onMediaTypeDetected(MediaType mediaType) {
                // Playback starts here, once the player has detected the media type, rather than
                // directly after openUrl.
                playerView.start();
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSeekComplete() {
            }

            @Override
            public void onBufferingEnd() {
            }

            @Override
            public void onError(int what, int extra) {
            }

            @Override
            public void onFirstFrameRender() {
                // The flag starts false, turns true on completion and goes back to false once a
                // new first frame renders. isCompleted returns it.
                completed = false;
            }

            @Override
            public void onCompletion() {
                completed = true;
            }
        });
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isPrepared() {
        return playerView != null && playerView.isPrepared();
    }

    public boolean isVideoPlaying() {
        return playerView != null && playerView.isPlaying();
    }

    public void pauseVideo() {
        if (playerView != null) {
            // pause(true) pauses, and resumeVideo calls pause(false) to resume, so one player call
            // handles both directions.
            playerView.pause(true);
        }

    }

    public void release() {
        if (playerView != null) {
            playerView.release();
            playerView = null;
        }
    }

    public void resumeVideo() {
        if (playerView != null) {
            playerView.pause(false);
        }
    }

    public void setVideoPath(String path) {
        // A saved player preference takes priority, and the application's current decode mode type
        // is used only when none is stored. StateCodeMapper then maps the value before it reaches
        // the player.
        int decodeType = SpUtil.getInt(SpUtil.SpKey.SP_KEY_PLAYER, FitnessApplication.getInstance().decodeMode.getType());
        decodeType = StateCodeMapper.toCodeFlag(decodeType);
        if (playerView != null) {
            // The decode type is set before openUrl, so it is already in place when the new source
            // is opened.
            playerView.setDecodeType(decodeType);
            playerView.openUrl(path);
            playerView.setVisibility(VISIBLE);
        }
    }


    public TrainVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TrainVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
}
