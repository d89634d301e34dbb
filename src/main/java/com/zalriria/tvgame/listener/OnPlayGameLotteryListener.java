/*
 * PlayGameModel reports a parsed draw through showGuessView and an empty or failed draw through
 * notWin.
 */
package com.zalriria.tvgame.listener;

import com.zalriria.common.bean.Lottery;
import com.zalriria.common.bean.ZTCItem;

public interface OnPlayGameLotteryListener {

    void showGuessView(String type, ZTCItem ztcItem, Lottery lottery);

    void notWin();

}
