/*
 * Every scroll runs for the fixed 350 ms duration, whatever duration the caller asks for. For
 * example, startScroll(0, 0, 500, 0, 1000) still finishes in 350 ms.
 */
package com.dalsaria.health.fitness.ui.base;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 固定滚动时长的Scroller
 */
public class FixedDurationScroller extends Scroller {

    private int duration = 350;

    public FixedDurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
