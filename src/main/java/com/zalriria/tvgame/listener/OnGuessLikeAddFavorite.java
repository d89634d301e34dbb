package com.zalriria.tvgame.listener;

/**
 * Hears the result of adding a recommended item to favourites.
 */
public interface OnGuessLikeAddFavorite {

    void onSuccess();

    /** msg is "errorCode,errorMsg". */
    void onError(String msg);
}
