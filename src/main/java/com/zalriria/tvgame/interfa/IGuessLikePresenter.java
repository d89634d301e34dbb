package com.zalriria.tvgame.interfa;

/**
 * Presenter of the guess-you-like screen.
 */
public interface IGuessLikePresenter {

    void addToFavorite(String itemId);

    void showWhetherLogin();

    void loginOut();
}
