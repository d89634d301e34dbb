/*
 * A video view built on BaseVideoView that turns player state changes into calls on one optional
 * listener: either playing state reports playing, the error state reports an error and the
 * completed state reports completion. Every other hook is overridden with an empty body, and
 * onError and onPlaying only return 0, so any further behaviour comes from the base class.
 */
package com.dalsaria.health.fitness.ui.detail.training.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dalsaria.hqplayer.constant.HqPlayerState;

public class FitnessVideoView extends BaseVideoView {
    //播放器播放、出错、完成等的监听器
    public interface FitVideoViewListener {
        void onPlaying();

        void onError();

        void onCompleted();
    }
    //视频播放器播放、出错、完成等的回调
    private FitVideoViewListener mFitVideoViewListener;
    public FitnessVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onPlayerIdle() {

    }

    @Override
    public void onPlayerStateChanged(HqPlayerState state) {
        // The base class handles the new state first, so the listener hears of it only after that
        // handling has run.
        super.onPlayerStateChanged(state);
        // Any state not listed here makes no listener call, and each call is skipped while no
        // listener is set.
        switch (state){
            // Both playing variants lead to the same onPlaying call, so the listener cannot tell
            // them apart.
            case PLAYER_STATE_PLAYING_CLEAR:
            case PLAYER_STATE_PLAYING_SHOW:
                if (mFitVideoViewListener != null) {
                    mFitVideoViewListener.onPlaying();
                }
                break;
            case PLAYER_STATE_ERROR:
                if (mFitVideoViewListener != null) {
                    mFitVideoViewListener.onError();
                }
                break;
            case PLAYER_STATE_COMPLETED:
                if (mFitVideoViewListener != null) {
                    mFitVideoViewListener.onCompleted();
                }
                break;
        }

    }

    @Override
    protected void onPlayerPreparing() {

    }

    @Override
    protected void onPlayerPrepared() {

    }

    @Override
    protected void onBufferingStart() {

    }

    @Override
    protected void onBufferingEnd() {

    }

    @Override
    protected void onPlayerPaused() {

    }

    /**
     * Returns 0 and does nothing else; errors and playing reach the listener through
     * onPlayerStateChanged, not through these overrides.
     */
    @Override
    protected int onError() {
        return 0;
    }

    @Override
    protected int onPlaying() {
        return 0;
    }

    @Override
    protected void onCompleted() {

    }

    @Override
    protected void onPlayerResumed() {

    }

    @Override
    protected void onPlayerStopped() {

    }

    @Override
    protected void onSeekStart() {

    }

    @Override
    protected void onSeekComplete() {

    }

    @Override
    protected void onControllerShown() {

    }

    @Override
    protected void onControllerHidden() {

    }

    @Override
    protected void onPlayerReleased() {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSpeedChanged(int speed) {

    }

    /**
     * Holds a single listener: a new call replaces the previous one, and passing null stops all
     * three callbacks.
     */
    public void setOnFitVideoViewListener(FitVideoViewListener fitVideoViewListener){
        this.mFitVideoViewListener = fitVideoViewListener;
    }
}
