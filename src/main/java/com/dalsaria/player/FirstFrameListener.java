/*
 * Extends the player event callback with a first-frame notification.
 */
package com.dalsaria.player;

public interface FirstFrameListener extends PlayerEventCallback {
    void onFirstFrameRender();
}
