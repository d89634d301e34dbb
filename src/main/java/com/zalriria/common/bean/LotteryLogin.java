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

    public void setMessage(String message) {
        this.message = message;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getSdkAmount() {
        return sdkAmount;
    }

    public void setSdkAmount(String sdkAmount) {
        this.sdkAmount = sdkAmount;
    }

    public List<MamaCoupon> getMamaCoupons() {
        return mamaCoupons;
    }

    public void setMamaCoupons(List<MamaCoupon> mamaCoupons) {
        this.mamaCoupons = mamaCoupons;
    }

    public static class MamaCoupon implements Serializable {

        private static final long serialVersionUID = 1L;

        private String title;
        private String amount;
        private String itemId;
        private String couponKey;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public String getCouponKey() {
            return couponKey;
        }

        public void setCouponKey(String couponKey) {
            this.couponKey = couponKey;
        }
    }

}
