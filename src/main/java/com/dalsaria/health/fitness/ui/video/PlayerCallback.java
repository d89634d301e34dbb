/*
 * Callbacks a player reports: release, pause, resume, start, completion, seek completion,
 * buffering end, first frame, media type change, and errors with two integer codes.
 */
package com.dalsaria.health.fitness.ui.video;

import com.dalsaria.player.MediaType;

public interface PlayerCallback {
    void onReleased();

    void onPaused();

    void onResumed();

    void onPlaybackCompleted();

    void onMediaTypeChanged(MediaType mediaType);

    void onPlaybackStarted();

    void onSeekComplete();

    void onBufferingEnd();

    void onError(int what, int extra);

    void onFirstFrameRender();
}
