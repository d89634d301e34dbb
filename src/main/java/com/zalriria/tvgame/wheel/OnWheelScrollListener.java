package com.zalriria.tvgame.wheel;

/**
 * Hears a wheel start and stop scrolling.
 */
public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    /** The wheel has stopped on its current item. */
    void onScrollingFinished(WheelView wheel);
}
