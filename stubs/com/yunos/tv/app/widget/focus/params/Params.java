/*
 * Stand-in for the YunOS TV widget library's focus animation settings (a TV system library that
 * can't be had here): how much a focused item grows and in how many frames, and the frame's move.
 */
package com.yunos.tv.app.widget.focus.params;

import android.view.animation.Interpolator;

public class Params {

    public final float scaleX;
    public final float scaleY;
    public final int scaleFrameRate;
    public final Interpolator scaleInterpolator;
    public final boolean isScale;
    public final int focusFrameRate;
    public final Interpolator focusInterpolator;

    public Params(float scaleX, float scaleY, int scaleFrameRate, Interpolator scaleInterpolator,
                  boolean isScale, int focusFrameRate, Interpolator focusInterpolator) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.scaleFrameRate = scaleFrameRate;
        this.scaleInterpolator = scaleInterpolator;
        this.isScale = isScale;
        this.focusFrameRate = focusFrameRate;
        this.focusInterpolator = focusInterpolator;
    }
}
