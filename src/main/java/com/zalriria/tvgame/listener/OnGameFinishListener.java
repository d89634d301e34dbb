/*
 * Single callback that receives a result string when a game finishes.
 */
package com.zalriria.tvgame.listener;

public interface OnGameFinishListener {
    void onGameFinished(String result);
}
