package com.dalsaria.health.fitness.ui.video;

import com.dalsaria.player.MediaType;

public interface PlayerCallback {
    void onPrepared();

    void onStart();

    void onCompletion();

    void onPlay();

    void onMediaTypeChanged(MediaType mediaType);

    void onPause();

    void onStop();

    void onBuffering();

    /**
     * what and extra arrive as two separate int codes.
     */
    void onError(int what, int extra);

    void onFirstFrameRender();
}
