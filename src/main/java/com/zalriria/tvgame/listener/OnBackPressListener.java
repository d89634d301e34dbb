package com.zalriria.tvgame.listener;

/**
 * Hears the back key in a game screen.
 */
public interface OnBackPressListener {

    /** True when the screen used the key; else the layer goes back. */
    boolean onBackPress();
}
