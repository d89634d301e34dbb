/*
 * Presenter requests on top of login: coupon list by game id, lottery draw by uuid, and favoriting
 * an item.
 */
package com.zalriria.tvgame.interfa;

import com.zalriria.common.contract.LoginContract;

public interface IPlayGamepresenter extends LoginContract.ILoginPresenter {

    void getCouponList(String gameId);

    void getLotteryDraw(String uuid);

    void addToFavorite(String itemId);

}
