package com.zalriria.tvgame.listener;

/**
 * Hears the game layer shown and hidden.
 */
public interface OnGameStatusListener {

    void show();

    void onDismiss();
}
