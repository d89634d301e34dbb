/*
 * Drives a game screen with a lottery. It loads the game's coupon list and keeps its rule, safe
 * code and skin texts in fields, then draws with those fields and remembers the result type and
 * prize. doRealLottery claims that remembered prize through a second request and, for a coupon
 * prize, a third request that applies the coupon, sending success or failure texts to the view.
 * The fields tie the calls together: getLotteryDraw uses what getCouponList stored, and
 * doRealLottery does nothing until a winning draw has stored a prize. Login status, logout and
 * adding favorites go to UserManager or the request client, with results passed to the view.
 */
package com.zalriria.tvgame.presenter;

import android.content.Context;

import com.ali.auth.third.login.callback.LogoutCallback;
import com.alibaba.baichuan.android.trade.adapter.mtop.AlibcMtop;
import com.alibaba.baichuan.android.trade.adapter.mtop.NetworkClient;
import com.alibaba.baichuan.android.trade.adapter.mtop.NetworkResponse;
import com.google.gson.Gson;
import com.zalriria.common.base.BasePresenter;
import com.zalriria.common.bean.GameDetail;
import com.zalriria.common.bean.Lottery;
import com.zalriria.common.bean.LotteryLogin;
import com.zalriria.common.bean.ZTCItem;
import com.zalriria.common.request.RequestAlimamaCoupon;
import com.zalriria.common.request.RequestLotteryLogin;
import com.zalriria.common.request.RequestManageFav;
import com.zalriria.common.util.UserManager;
import com.zalriria.tvgame.interfa.IPlayGameModel;
import com.zalriria.tvgame.interfa.IPlayGameView;
import com.zalriria.tvgame.interfa.IPlayGamepresenter;
import com.zalriria.tvgame.listener.OnPlayGameCouponListener;
import com.zalriria.tvgame.listener.OnPlayGameLotteryListener;
import com.zalriria.tvgame.utils.TvGameLog;
import com.zalriria.tvgame.utils.TvGameUT;

import f.c.b.StringUtils;

import java.util.List;

public class PlayGamePresenter extends BasePresenter<IPlayGameModel, IPlayGameView> implements IPlayGamepresenter {

    /**
     * Starts as the no-prize type; getLotteryDraw overwrites it and doRealLottery switches on it.
     */
    protected String type = "unlucky";
    protected List<GameDetail.ListBean> listBeans;
    protected String rule;
    /**
     * Safe code sent with draws and claims until initData replaces it with whatever getSafeCode
     * returns.
     */
    protected String asrc = "YOUR_SAFE_CODE";
    protected String source;
    protected String ruleInfo;
    protected String reconfirmSkin;
    protected String ztcSkin;
    protected String winSkin;
    protected String winTitle;
    protected Lottery lottery;
    protected ZTCItem ztcItem;
    private String remain;
    private Context context;

    public PlayGamePresenter(Context context,IPlayGameModel model, IPlayGameView rootView) {
        super(model, rootView);
        this.context = context;
    }

    @Override
    public void getCouponList(String gameId) { //  couponList
        // On failure no fields change, so a later draw still uses whatever rule and safe code were
        // stored before, a null rule if none.
        mModel.doCouponList(gameId, new OnPlayGameCouponListener() {
            @Override
            public void onSuccess(GameDetail gameDetail) {
                initData(gameDetail);
                mRootView.initCouponList(gameDetail);
            }

            @Override
            public void onError() {
                mRootView.showLocalView();
            }
        });
    }

    protected void initData(GameDetail gameDetail) {
        // A null detail leaves every field as it was, including the default safe code; otherwise
        // each field is replaced, even when a getter returns null.
        if (gameDetail != null){
            listBeans = gameDetail.getList();
            rule = gameDetail.getRule();
            asrc = gameDetail.getSafeCode();
            // Only this method sets source.
            source = "network";
            ruleInfo = gameDetail.getRuleInfo();
            reconfirmSkin = gameDetail.getReconfirmSkin();
            ztcSkin = gameDetail.getZtcSkin();
            winSkin = gameDetail.getWinSkin();
            winTitle = gameDetail.getWinTitle();
        }
    }

    @Override
    public void getLotteryDraw(String uuid) {
        // rule and asrc are read at call time, so they should already hold what initData stored
        // from getCouponList.
        mModel.lotteryDraw(rule,uuid, asrc, new OnPlayGameLotteryListener() {
            @Override
            public void showGuessView(String type, ZTCItem ztcItem, Lottery lottery) {
                // Stores the winning type, item and prize so doRealLottery can claim it later;
                // lottery must be non-null here because getRemain is called on it.
                PlayGamePresenter.this.ztcItem = ztcItem;
                PlayGamePresenter.this.type = type;
                PlayGamePresenter.this.lottery = lottery;
                PlayGamePresenter.this.remain = lottery.getRemain();

                mRootView.showGuessView(type,ztcItem,lottery);
            }

            @Override
            public void notWin() {
                // Clearing lottery makes any later doRealLottery call do nothing until another
                // winning draw.
                PlayGamePresenter.this.type = "unlucky";
                PlayGamePresenter.this.ztcItem = null;
                PlayGamePresenter.this.lottery = null;
                mRootView.notWinList("unlucky");
            }
        });
    }

    @Override
    public void logout() {
        UserManager.logout(new LogoutCallback() {
            @Override
            public void onSuccess() {
                // Only success is acted on; a failed logout leaves the view as it is.
                if (mRootView != null){
                    mRootView.loginOut();
                }
            }

            @Override
            public void onFailure(int i, String s) {
            }
        });
    }

    @Override
    public void showWhetherLogin() {
        if (UserManager.isLogin()){
            mRootView.loginSuccess(UserManager.getNickName());
        } else {
            mRootView.loginOut();
        }
    }

    @Override
    public void addToFavorite(String itemId) {
        RequestManageFav request = new RequestManageFav(itemId);
        AlibcMtop.getInstance().sendRequest(new NetworkClient.NetworkRequestListener() {
            @Override
            public void onSuccess(int i, NetworkResponse response) {
                TvGameLog.v(TAG, "addToFavorite is success");
                mRootView.addCollectSuccess();
            }

            @Override
            public void onError(int i, NetworkResponse response) {
                TvGameLog.v(TAG, "addToFavorite is error errorCode:"
                        + response.errorCode + ",errorMsg:" + response.errorMsg);
                // Only the exact error code ALREADY_COLLECT gets the already-collected message;
                // any other code, or none, takes the generic failure.
                if ("ALREADY_COLLECT".equals(response.errorCode)){
                    mRootView.addAlreadyCollectFail();
                } else {
                    mRootView.addCollectFail();
                }
            }
        }, request);
    }

    /**
     * 拿到实时的抽奖接口结果  调用mtop.taobao.tvtao.loginservice.login
     * 拿到getAlimamaCoupon接口
     */

    public void doRealLottery() {
        // Needs a prior winning draw from getLotteryDraw; before any draw or after notWin, nothing
        // happens.
        if (lottery != null) { // 能够获得优惠券，则开启异步线程调抽奖登录后接口
            // The switch compares the string with equals: the ztcItem (guess) and unlucky types
            // have nothing to claim, and every other type falls to default.
            switch (type) {

                case "ztcItem":  //猜一猜
                    break;
                case "unlucky"://未中奖
                    break;
                default:
                    String lotteryId = lottery.getLotteryId();//获得抽奖id，进入登陆后接口
                    // The claim request is sent only when StringUtils.a(lotteryId) is false.
                    if (!StringUtils.a(lotteryId)) {
                        AlibcMtop client = AlibcMtop.getInstance();
                        // Sends the lottery id with the rule and safe code as the fields stand at
                        // this moment.
                        RequestLotteryLogin request = new RequestLotteryLogin(lotteryId, rule, asrc);
                        TvGameLog.e(TAG, "请求登录后抽奖接口:" + request.toString());
                        client.sendRequest(new NetworkClient.NetworkRequestListener() {
                            @Override
                            public void onSuccess(int i, NetworkResponse response) {
                                // A null body ends the handler without any view call.
                                String data = response.jsonData;
                                if (data != null) {
                                    // The body is parsed into LotteryLogin with a new Gson
                                    // instance; when StringUtils.a(errorCode) is true the claim is
                                    // treated as successful, otherwise errorMessage is shown as a
                                    // failure.
                                    final LotteryLogin logins = new Gson().fromJson(data, LotteryLogin.class);
                                    TvGameLog.e(TAG, "mtop.taobao.tvtao.loginservice.login 奖励领取接口返回： "+data);
                                    String message = logins.getMessage();
                                    String errorCode = logins.getErrorCode();
                                    String errorMessage = logins.getErrorMessage();
                                    List<LotteryLogin.MamaCoupon> mamaCouponList = logins.getMamaCoupons();
                                    if (StringUtils.a(errorCode)) {   //领取奖励成功
                                        // The coupon path needs type mamaCoupons and a non-empty
                                        // coupon list; only the first entry is applied and shown,
                                        // and a null first entry produces no view call. Any other
                                        // type, or a null or empty list, runs the generic branch
                                        // below.
                                        if ("mamaCoupons".equals(type) && mamaCouponList != null && !mamaCouponList.isEmpty()) {
                                            LotteryLogin.MamaCoupon mamaCoupon = mamaCouponList.get(0);
                                            if (mamaCoupon != null) {
                                                String couponName = mamaCoupon.getTitle();
                                                String amount = mamaCoupon.getAmount();
                                                // Fires the apply request without waiting for it;
                                                // the success message is shown right after, whatever
                                                // that request returns.
                                                getAlimamaCoupons(mamaCoupon);
                                                // Appends the yuan sign only when absent: amount 5
                                                // becomes 5元, 5元 stays as is, and a null amount
                                                // stays null.
                                                if (amount != null && !amount.contains("元")) {
                                                    amount += "元";
                                                }
                                                mRootView.winPriceSuccess("领取成功",couponName,"优惠券",amount);
                                            }
                                        } else {
                                            String sdkAmount = logins.getSdkAmount();
                                            // Here the success event is recorded before any view
                                            // call; on the coupon path it is recorded in
                                            // getAlimamaCoupons instead, only when the apply
                                            // request succeeds.
                                            TvGameUT.utFullPlayGameWinSuccessToastExpose();
                                            // A null message skips the view entirely, so the user
                                            // sees neither success nor failure.
                                            if (message != null) {
                                                String str = "";
                                                // Only mamaDayCoupons and promotion get the coupon
                                                // label and a yuan-suffixed amount, for example
                                                // sdkAmount 3 becomes 3元; other types pass an empty
                                                // label and sdkAmount unchanged.
                                                if ("mamaDayCoupons".equals(type) || "promotion".equals(type)) {
                                                    str = "优惠券";
                                                    if (sdkAmount != null && !sdkAmount.contains("元")) {
                                                        sdkAmount += "元";
                                                    }
                                                }
                                                mRootView.winPriceSuccess("领取成功",message,str,sdkAmount);
                                            }
                                        }
                                    }  else {  //领取奖励失败  提示失败
                                        mRootView.winPriceFail(errorMessage);
                                    }
                                }

                            }

                            @Override
                            public void onError(int i, NetworkResponse response) {
                                String errorMsg = response.errorMsg;
                                // Transport errors reach the view only when StringUtils.a(errorMsg)
                                // is false. Otherwise the failure passes silently.
                                if (!StringUtils.a(errorMsg))
                                    mRootView.winPriceFail(errorMsg);
                            }
                        }, request);
                    }
            }
        }
    }

    /**
     * 调用接口mtop.alimama.union.hsf.coupon.apply
     */
    public void getAlimamaCoupons(LotteryLogin.MamaCoupon mamaCoupon) {
        // A null coupon sends nothing.
        if (mamaCoupon != null) {
            AlibcMtop client = AlibcMtop.getInstance();
            // The request carries only the coupon's item id and coupon key.
            RequestAlimamaCoupon getAlimamaCoupon = new RequestAlimamaCoupon(mamaCoupon.getItemId(), mamaCoupon.getCouponKey());
            client.sendRequest(new NetworkClient.NetworkRequestListener() {
                @Override
                public void onSuccess(int i, NetworkResponse networkResponse) {
                    // Success is recorded as soon as the request succeeds, even when the body is
                    // null; the body itself is only logged.
                    TvGameUT.utFullPlayGameWinSuccessToastExpose();
                    String data = networkResponse.jsonData;
                    if (data != null) {
                        TvGameLog.e(TAG, "mtop.alimama.union.hsf.coupon.apply 阿里妈妈优惠券： "+data);
                    }
                }

                @Override
                public void onError(int i, NetworkResponse networkResponse) {

                }
            }, getAlimamaCoupon);
        }
    }

}
