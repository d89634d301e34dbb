/*
 * Fetches a game's coupon list and draws the lottery through the AlibcMtop request client, turning
 * each JSON response into beans and reporting to listener callbacks. Coupon responses are parsed
 * straight into GameDetail. Lottery responses are parsed into Lottery; for a ztcItem result, the
 * first item's price, discount, sales count and shipping are formatted for display into a ZTCItem
 * before showGuessView is called. Empty or failed responses go to onError or notWin, except a
 * login failure during the draw, which reports nothing.
 */
package com.zalriria.tvgame.model;

import com.alibaba.baichuan.android.trade.adapter.mtop.AlibcMtop;
import com.alibaba.baichuan.android.trade.adapter.mtop.NetworkClient;
import com.alibaba.baichuan.android.trade.adapter.mtop.NetworkResponse;
import com.google.gson.Gson;
import com.zalriria.common.base.BaseModel;
import com.zalriria.common.bean.GameDetail;
import com.zalriria.common.bean.Lottery;
import com.zalriria.common.bean.ZTCItem;
import com.zalriria.common.request.RequestLottery;
import com.zalriria.tvgame.interfa.IPlayGameModel;
import com.zalriria.tvgame.listener.OnPlayGameCouponListener;
import com.zalriria.tvgame.listener.OnPlayGameLotteryListener;
import com.zalriria.tvgame.request.RequestGameDetail;
import com.zalriria.tvgame.utils.TvGameLog;

import java.text.DecimalFormat;

public class PlayGameModel extends BaseModel implements IPlayGameModel {

    private static final String TAG = "PlayGameModel";

    /**
     * Formats amounts with a ¥ prefix and at most two decimals, dropping trailing zeros: "12.50"
     * becomes "¥12.5" and "30" becomes "¥30".
     */
    private DecimalFormat format = new DecimalFormat("¥#.##");

    /**
     * Parser for coupon responses; the lottery path builds its own Gson instance per response.
     */
    private Gson gson = new Gson();

    /**
     * Requests the game detail for gameId. A null listener is tolerated, because each callback
     * checks it before reporting.
     */
    @Override
    public void doCouponList(String gameId, final OnPlayGameCouponListener onPlayGameCouponListener) {
        AlibcMtop instance = AlibcMtop.getInstance();
        RequestGameDetail requestGameDetail = new RequestGameDetail(gameId);
        TvGameLog.e(TAG, "start  doCouponList request :" + requestGameDetail.toString());
        instance.sendRequest(new NetworkClient.NetworkRequestListener() {
            @Override
            public void onSuccess(int i, NetworkResponse networkResponse) {
                // A success with no JSON body is reported as an error rather than passing on a
                // null GameDetail.
                if (networkResponse.jsonData != null) {
                    TvGameLog.e(TAG, "请求优惠券列表 : " + networkResponse.jsonData);
                    GameDetail gameDetail = gson.fromJson(networkResponse.jsonData, GameDetail.class);

                    if (onPlayGameCouponListener != null) {
                        onPlayGameCouponListener.onSuccess(gameDetail);
                    }
                } else {
                    if (onPlayGameCouponListener != null) {
                        onPlayGameCouponListener.onError();
                    }
                }
            }

            @Override
            public void onError(int i, NetworkResponse networkResponse) {
                // Network or server errors are logged with code and message, then reported as a
                // plain onError that carries no details.
                TvGameLog.e(TAG, "请求优惠券列表 ： " + networkResponse.errorCode + " , " + networkResponse.errorMsg);
                if (onPlayGameCouponListener != null) {
                    onPlayGameCouponListener.onError();
                }
            }
        }, requestGameDetail);
    }

    /**
     * Requests a draw with the given rule, uuid and asrc and ends in one of three reports:
     * showGuessView with a formatted ZTCItem, showGuessView with a null item, or notWin.
     */
    @Override
    public void lotteryDraw(String rule, String uuid, String asrc, OnPlayGameLotteryListener onPlayGameLotteryListener) {
        AlibcMtop instance = AlibcMtop.getInstance();
        RequestLottery requestLottery = new RequestLottery(rule, uuid, asrc);
        TvGameLog.e(TAG, "start requestLottery :" + requestLottery.toString());
        instance.sendRequest(new NetworkClient.NetworkRequestListener() {
            @Override
            public void onSuccess(int i, NetworkResponse networkResponse) {
                String responseLottery = networkResponse.jsonData;
                // An empty response body counts as not winning.
                if (responseLottery == null) {
                    if (onPlayGameLotteryListener != null) {
                        onPlayGameLotteryListener.notWin();
                    }
                    return;
                }
                Gson gson2 = new Gson();
                Lottery lottery = gson2.fromJson(responseLottery.toString(), Lottery.class);
                TvGameLog.e(TAG, "responseLottery 中奖接口返回： " + responseLottery);
                // The display item is built only for a ztcItem result whose items list has a
                // non-null first element, and only that first element is used.
                if (lottery.getType().equals("ztcItem") && lottery.getItems() != null && !lottery.getItems().isEmpty() && lottery.getItems().get(0) != null) {
                    Lottery.ItemsBean itemsBean = lottery.getItems().get(0);
                    // Price and discount must be numeric strings, because Double.valueOf throws on
                    // anything else.
                    String price = format.format(Double.valueOf(itemsBean.getPrice()));
                    String discount = format.format(Double.valueOf(itemsBean.getDiscount()));
                    // The sales count gets the 件 suffix, so 120 becomes "120件".
                    String sold = itemsBean.getSold() + "件";
                    String title = itemsBean.getTitle();
                    String eurl = itemsBean.getEurl();
                    // Shipping goes through getPostString, so a zero fee shows as the
                    // free-shipping label.
                    String post = getPostString(itemsBean.getPost());
                    String tbGoodsLink = itemsBean.getTbgoodslink();

                    ZTCItem ztcItem = new ZTCItem();
                    ztcItem.setPrice(price);
                    ztcItem.setDiscount(discount);
                    ztcItem.setSold(sold);
                    ztcItem.setTitle(title);
                    ztcItem.setEurl(eurl);
                    ztcItem.setPost(post);
                    ztcItem.setTbgoodslink(tbGoodsLink);

                    if (onPlayGameLotteryListener != null) {
                        onPlayGameLotteryListener.showGuessView(lottery.getType(), ztcItem, lottery);
                    }
                } else {
                    // Other types, or a ztcItem with no usable first item, still reach
                    // showGuessView but with a null ZTCItem, so the receiver has to handle null.
                    if (onPlayGameLotteryListener != null) {
                        onPlayGameLotteryListener.showGuessView(lottery.getType(), null, lottery);
                    }
                }
            }

            @Override
            public void onError(int i, NetworkResponse networkResponse) {
                TvGameLog.e(TAG, "responseLottery 中奖接口返回： " + networkResponse.errorCode + " errorMsg :" + networkResponse.errorMsg);
                // A FAIL_SYS_LOGIN_FAIL error produces no callback at all; every other error code
                // is reported as not winning.
                if (!"FAIL_SYS_LOGIN_FAIL".equals(networkResponse.errorCode)) {
                    if (onPlayGameLotteryListener != null) {
                        onPlayGameLotteryListener.notWin();
                    }
                }
            }
        }, requestLottery);
    }

    /**
     * 运费为0时显示包邮，无法解析时原样返回
     */
    private String getPostString(String post) {
        // Null yields an empty string. Any number equal to zero, such as "0" or "0.00", becomes
        // the free-shipping label, while "8" or non-numeric text like "abc" comes back unchanged.
        if (post == null) {
            return "";
        }
        try {
            double postDouble = Double.parseDouble(post);
            if (postDouble == 0) {
                return "包邮";
            }
            return post;
        } catch (NumberFormatException e) {
            return post;
        }
    }

}
