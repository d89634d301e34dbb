package com.zalriria.tvgame.base;

/**
 * Puts game screens into the game layer and takes them out.
 */
public interface GameViewTransfer {

    /** Shows the screen at that place. */
    GameViewTransfer add(int index, BaseContentView view);

    GameViewTransfer remove(BaseContentView view);

    int commit();
}
