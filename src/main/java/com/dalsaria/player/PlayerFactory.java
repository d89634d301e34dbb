/*
 * Maps player type 4 to AnimViewPlayer, 5 to AlphaVideoPlayer, and every other value to SdkPlayer
 * with that type.
 */
package com.dalsaria.player;

import android.content.Context;

public class PlayerFactory {
    public static PlayerCore create(int playerType, Context context) {
        if (playerType == 4) {
            return new AnimViewPlayer();
        }else if (playerType == 5){
            return new AlphaVideoPlayer() ;
        }
        return new SdkPlayer(playerType, context);
    }
}
