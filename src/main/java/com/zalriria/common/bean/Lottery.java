/*
 * Holds the server's answer to one draw made with RequestLottery, together with any goods and
 * coupons it carries. The class sets none of its fields itself: it has getters only, so each stays
 * null unless filled from outside. The nested types are Serializable too, since serializing a
 * Lottery also writes its items and coupons.
 */
package com.zalriria.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A draw's result: the prize type won ("unlucky" for none, "ztcItem" for a recommended item), the
 * id to claim it with, how many draws are left today (remain), and its goods or coupons.
 */
public class Lottery implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type;
    private String lotteryId;
    /**
     * Kept as text, not a number, so a caller must parse it before counting draws.
     */
    private String remain;
    private String message;
    private String sdkAmount;
    /**
     * ItemsBean has the same fields as ZTCItem, but without setters.
     */
    private List<ItemsBean> items;
    /**
     * Uses LotteryLogin's coupon type, the same shape a claim answer returns its coupons in.
     */
    private List<LotteryLogin.MamaCoupon> mamaCoupons;

    public String getType() {
        return type;
    }

    public String getLotteryId() {
        return lotteryId;
    }

    public String getRemain() {
        return remain;
    }

    public String getMessage() {
        return message;
    }

    public String getSdkAmount() {
        return sdkAmount;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public List<LotteryLogin.MamaCoupon> getMamaCoupons() {
        return mamaCoupons;
    }

    public static class ItemsBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private String title;
        private String price;
        private String discount;
        private String sold;
        private String eurl;
        private String post;
        private String tbgoodslink;

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public String getDiscount() {
            return discount;
        }

        public String getSold() {
            return sold;
        }

        public String getEurl() {
            return eurl;
        }

        public String getPost() {
            return post;
        }

        public String getTbgoodslink() {
            return tbgoodslink;
        }
    }

}
