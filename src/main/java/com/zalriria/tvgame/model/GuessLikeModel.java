/*
 * Adds an item to favorites by sending a RequestManageFav through the AlibcMtop client and passes
 * the asynchronous outcome to the supplied callback.
 */
package com.zalriria.tvgame.model;

import com.alibaba.baichuan.android.trade.adapter.mtop.AlibcMtop;
import com.alibaba.baichuan.android.trade.adapter.mtop.NetworkClient;
import com.alibaba.baichuan.android.trade.adapter.mtop.NetworkResponse;
import com.zalriria.common.request.RequestManageFav;
import com.zalriria.tvgame.interfa.IGuessLikeModel;
import com.zalriria.tvgame.listener.OnGuessLikeAddFavorite;

public class GuessLikeModel implements IGuessLikeModel {

    @Override
    public void addToFavorite(String itemId, final OnGuessLikeAddFavorite onGuessLikeAddFavorite) {
        AlibcMtop instance = AlibcMtop.getInstance();
        RequestManageFav requestManageFav = new RequestManageFav(itemId);
        instance.sendRequest(new NetworkClient.NetworkRequestListener() {
            @Override
            public void onSuccess(int i, NetworkResponse networkResponse) {
                // On success a null callback is simply skipped.
                if (onGuessLikeAddFavorite != null) {
                    onGuessLikeAddFavorite.onSuccess();
                }
            }

            @Override
            public void onError(int i, NetworkResponse networkResponse) {
                // Error details reach the callback as one string, with code and message joined by
                // a comma: code "E1" with message "busy" gives "E1,busy".
                onGuessLikeAddFavorite.onError(networkResponse.errorCode + "," + networkResponse.errorMsg);
            }
        }, requestManageFav);
    }

}
