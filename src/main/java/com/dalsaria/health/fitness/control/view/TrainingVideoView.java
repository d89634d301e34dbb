/*
 * A video view subclass that always reports a duration and position of 0 and leaves every
 * playback, buffering, seek and release callback empty. It has only the constructor that takes an
 * attribute set, the form used when inflating from XML.
 */
package com.dalsaria.health.fitness.control.view;

import android.content.Context;
import android.util.AttributeSet;

public class TrainingVideoView extends BaseVideoView {
    public TrainingVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getVideoDuration() {
        return 0;
    }

    @Override
    protected int getVideoPosition() {
        return 0;
    }

    @Override
    protected void onVideoPrepared() {
    }

    @Override
    protected void onVideoStart() {

    }

    @Override
    protected void onVideoPause() {

    }

    @Override
    protected void onVideoResume() {

    }

    @Override
    protected void onVideoStop() {

    }

    @Override
    protected void onVideoComplete() {

    }

    @Override
    protected void onVideoError() {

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
    protected void onVideoRelease() {

    }
}
