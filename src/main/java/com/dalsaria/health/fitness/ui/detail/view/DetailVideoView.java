/*
 * Video view for the detail screen that forwards playback events to one optional listener.
 * Completion and stop both become a single play-state change, and progress ticks pass on the
 * current and buffered positions. Errors reach the listener after the base class has handled them.
 * The other playback callbacks do nothing.
 */
package com.dalsaria.health.fitness.ui.detail.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dalsaria.health.fitness.control.view.BaseVideoView;

public class DetailVideoView extends BaseVideoView {
    private DetailVideoViewListener listener;

    public DetailVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLoadingLayoutId() {
        // 0 is never a valid Android resource id, so this view names no loading layout.
        return 0;
    }

    @Override
    protected int getControllerLayoutId() {
        return 0;
    }

    @Override
    protected void onVideoCompleted() {
        if(listener != null){
            listener.onPlayStateChanged();
        }
    }

    @Override
    protected void onVideoStopped() {
        if(listener != null){
            listener.onPlayStateChanged();
        }
    }

    @Override
    protected void onVideoPrepared() {

    }

    @Override
    protected void onVideoStarted() {

    }

    @Override
    protected void onVideoPaused() {

    }

    @Override
    protected void onVideoResumed() {

    }

    @Override
    protected void onBufferingStart() {

    }

    @Override
    protected void onBufferingEnd() {

    }

    @Override
    protected void onSeekStart() {

    }

    @Override
    protected void onSeekComplete() {

    }

    @Override
    protected void onShowController() {

    }

    @Override
    protected void onHideController() {

    }

    @Override
    protected void onVideoReset() {

    }

    @Override
    protected void onVideoReleased() {

    }

    @Override
    protected void onProgressUpdate(int i) {
        // The current and buffered positions are cast to int, and the percentage passes through
        // unchanged.
        if(listener != null){
            listener.onProgressChanged((int) getCurrentPosition(),(int) getBufferedPosition(),i);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        // The base error handling runs first, then the listener is told.
        super.onError(throwable);
        if(listener != null){
            listener.onVideoError();
        }
    }

    /**
     * Only one listener is kept: a later call replaces it, and null turns forwarding off.
     */
    public void setOnDetailVideoViewListener(DetailVideoViewListener listener){
        this.listener = listener;
    }

    public interface DetailVideoViewListener{
        void onPlayStateChanged();
        void onProgressChanged(int position,int bufferedPosition,int percentage);
        void onVideoError();
    }

}
