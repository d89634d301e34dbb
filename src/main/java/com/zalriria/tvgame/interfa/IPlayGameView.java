/*
 * Screen callbacks for the play-game flow: coupon data from a game detail, win and no-win results,
 * the three favorite outcomes, a local view and the lottery guess view, plus inherited login-view
 * callbacks.
 */
package com.zalriria.tvgame.interfa;

import com.zalriria.common.bean.GameDetail;
import com.zalriria.common.bean.Lottery;
import com.zalriria.common.bean.ZTCItem;
import com.zalriria.common.contract.LoginContract;

public interface IPlayGameView extends LoginContract.ILoginView {

    void initCouponList(GameDetail gameDetail);

    void winPriceSuccess(String type, String winTitle, String winMessage, String winPrice);

    void notWinList(String type);

    void addCollectSuccess();

    void addAlreadyCollectFail();

    void addCollectFail();

    void winPriceFail(String errMessage);

    void showLocalView();

    void showGuessView(String type, ZTCItem ztcItem, Lottery lottery);
}
