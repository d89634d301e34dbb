/*
 * Video view that turns player state changes reported to onPlayerStateChanged into play, error and
 * completion callbacks on one optional FitVideoViewListener. The base class handles each state
 * first. Only four states lead to a callback, and nothing is sent while no listener is set.
 */
package com.dalsaria.health.fitness.control.view;

import android.content.Context;
import android.util.AttributeSet;

public class FitVideoView extends BaseVideoView {
    /**
     * Only one listener is held: setting a new one replaces the old, and setting null stops all
     * callbacks.
     */
    private FitVideoViewListener listener;

    public FitVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected int getMaxDuration() {
        return 0;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * super runs before the switch, so the base view has already processed the state when the
     * listener hears of it. Both playing states map to onPlay, so a listener gets onPlay again
     * each time the state moves from one playing state to the other. Any state not listed falls
     * through the switch with no callback.
     */
    @Override

    public void onPlayerStateChanged(com.dalsaria.hqplayer.b.a_2 playerState) {
        super.onPlayerStateChanged(playerState);
        switch (playerState) {
            case PLAYER_STATE_PLAYING_CLEAR:
            case PLAYER_STATE_PLAYING_SHOW:
                if (listener != null) {
                    listener.onPlay();
                }
                break;
            case PLAYER_STATE_ERROR:
                if (listener != null) {
                    listener.onError();
                }
                break;
            case PLAYER_STATE_COMPLETED:
                if (listener != null) {
                    listener.onComplete();
                }
                break;
        }
    }

    @Override
    protected void onPrepared() {

    }

    @Override
    protected void onPlayProgress(int position) {

    }

    @Override
    protected void onBufferStart() {

    }

    @Override
    protected void onBufferEnd() {

    }

    @Override
    protected void onSeekStart() {

    }

    @Override
    protected void onSeekEnd() {

    }

    @Override
    protected void onPause() {

    }

    @Override
    protected void onResume() {

    }

    @Override
    protected void onStop() {

    }

    @Override
    protected void onReset() {

    }

    @Override
    protected void onRelease() {

    }

    @Override
    protected void onVideoSizeChanged() {

    }

    @Override
    protected void onControllerShow() {

    }

    @Override
    protected void onControllerHide() {

    }

    @Override
    protected void onLockChanged() {

    }

    public void setOnFitVideoViewListener(FitVideoViewListener listener) {
        this.listener = listener;
    }

    public interface FitVideoViewListener {
        void onPlay();

        void onError();

        void onComplete();
    }
}
