/*
 * Holds the server's answer to RequestLotteryLogin, the claim of a won prize. Like Lottery, it has
 * getters only, so its fields stay null unless filled from outside. Its coupon type is also the
 * one Lottery's coupon list uses.
 */
package com.zalriria.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The answer to claiming a prize after login: an empty errorCode means it was given.
 */
public class LotteryLogin implements Serializable {

    private static final long serialVersionUID = 1L;

    private String message;
    private String errorCode;
    private String errorMessage;
    private String sdkAmount;
    private List<MamaCoupon> mamaCoupons;

    public String getMessage() {
        return message;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getSdkAmount() {
        return sdkAmount;
    }

    public List<MamaCoupon> getMamaCoupons() {
        return mamaCoupons;
    }

    /**
     * A coupon's itemId and couponKey are the two values RequestAlimamaCoupon takes to apply it to
     * the user.
     */
    public static class MamaCoupon implements Serializable {

        private static final long serialVersionUID = 1L;

        private String title;
        private String amount;
        private String itemId;
        private String couponKey;

        public String getTitle() {
            return title;
        }

        public String getAmount() {
            return amount;
        }

        public String getItemId() {
            return itemId;
        }

        public String getCouponKey() {
            return couponKey;
        }
    }

}
