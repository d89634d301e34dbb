/*
 * Click actions from a half-screen game panel: return, collect, play, claim prize.
 */
package com.zalriria.tvgame.listener;

public interface OnHalfGameClickListener {

    void backToGame();

    void addCollect();

    void playGame();

    void getPrice();

}
