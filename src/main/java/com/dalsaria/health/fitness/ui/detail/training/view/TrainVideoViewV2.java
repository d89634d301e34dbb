/*
 * Wraps a FitnessVideoView, inflated from a layout, in a relative-layout container and forwards
 * playback calls and queries to it. Every constructor runs initView, so the inner view is in place
 * before any other method runs. The state queries turn HqPlayerState values into paused and
 * playing booleans.
 */
package com.dalsaria.health.fitness.ui.detail.training.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.base.baseview.FitRelativeLayout;
import com.dalsaria.hqplayer.constant.HqPlayerState;

public class TrainVideoViewV2 extends FitRelativeLayout{

    /**
     * Set once by initView from the inflated layout; every other method uses it without a null
     * check, so the layout must contain this id.
     */
    private FitnessVideoView videoView;

    public TrainVideoViewV2(Context context) {
        super(context);
        initView();
    }

    public TrainVideoViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TrainVideoViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the inflated children directly to this container.
        LayoutInflater.from(getContext()).inflate(R.layout.colligate_view_training_video, this);
        videoView = findViewById(R.id.colligate_view_training_video_videoview);
    }

    public void playVideo(String videoPath){
        videoView.play(videoPath);
        // The view is shown only after play has been called with the path.
        videoView.setVisibility(VISIBLE);
    }


    /**
     * Only the paused state counts; stopped or idle states return false here and from isPlaying.
     */
    public boolean isPaused(){
        return videoView.getPlayerState() == HqPlayerState.PLAYER_STATE_PAUSED;
    }

    /**
     * PLAYER_STATE_PLAYING_CLEAR and PLAYER_STATE_PLAYING_SHOW count as playing; any other state returns false.
     */
    public boolean isPlaying(){
        return videoView.getPlayerState() == HqPlayerState.PLAYER_STATE_PLAYING_CLEAR
                || videoView.getPlayerState() == HqPlayerState.PLAYER_STATE_PLAYING_SHOW;
    }

    public void pauseVideo(){
        videoView.pause();
    }

    public void stopVideo(){
        videoView.stop();
    }

    public void resetVideo(){
        videoView.reset();
    }

    public long getCurrentPosition(){
        return videoView.getCurrentPosition();
    }

    public String getPlayUrl(){
        return videoView.getVideoUrl();
    }


    public void setOnFitVideoViewListener(FitnessVideoView.FitVideoViewListener onFitVideoViewListener) {
        videoView.setOnFitVideoViewListener(onFitVideoViewListener);
    }

}
