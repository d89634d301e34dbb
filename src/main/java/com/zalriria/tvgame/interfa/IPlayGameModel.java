package com.zalriria.tvgame.interfa;

import com.zalriria.common.base.IModel;
import com.zalriria.tvgame.listener.OnPlayGameCouponListener;
import com.zalriria.tvgame.listener.OnPlayGameLotteryListener;

/**
 * Model of the slot machine: the game's detail and its draws.
 */
public interface IPlayGameModel extends IModel {

    void doCouponList(String gameId, OnPlayGameCouponListener onPlayGameCouponListener);

    /** A draw of the game with that rule, by this device (uuid), with the game's safe code. */
    void lotteryDraw(String rule, String uuid, String asrc, OnPlayGameLotteryListener onPlayGameLotteryListener);
}
