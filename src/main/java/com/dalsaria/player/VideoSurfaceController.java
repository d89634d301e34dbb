/*
 * Package-private VideoPlayer extension that adds a video size setter and a target Surface.
 */
package com.dalsaria.player;

import android.view.Surface;

interface VideoSurfaceController extends VideoPlayer {
    void setVideoSize(int width, int height);
    void setSurface(Surface surface);
}
