package com.zalriria.tvgame.interfa;

/**
 * View of the guess-you-like screen: a recommended item to favourite, and the login state.
 */
public interface IGuessLikeView {

    void showZTC();

    /** Looks up the recommended item's id (for favouriting). */
    void loadItemId();

    void showLogin(String nick);

    void loginOut();

    void addCollectSuccess();

    void addCollectFail();

    void addAlreadyCollectFail();
}
