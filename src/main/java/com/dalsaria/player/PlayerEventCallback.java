/*
 * Receives playback lifecycle events that MediaPlayerImpl and its preparation helpers forward from
 * the platform player.
 */
package com.dalsaria.player;

public interface PlayerEventCallback {
    void onCompletion();

    void onMediaTypeDetected(MediaType mediaType);

    void onStart();

    void onSeekComplete();

    void onBufferingEnd();

    void onError(int what, int extra);
}
