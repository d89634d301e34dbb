package com.zalriria.tvgame.interfa;

import com.zalriria.tvgame.listener.OnGuessLikeAddFavorite;

/**
 * Model of the guess-you-like screen.
 */
public interface IGuessLikeModel {

    void addToFavorite(String itemId, OnGuessLikeAddFavorite onGuessLikeAddFavorite);
}
