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
    private String remain;
    private String message;
    private String sdkAmount;
    private List<ItemsBean> items;
    private List<LotteryLogin.MamaCoupon> mamaCoupons;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLotteryId() {
        return lotteryId;
    }

    public void setLotteryId(String lotteryId) {
        this.lotteryId = lotteryId;
    }

    public String getRemain() {
        return remain;
    }

    public void setRemain(String remain) {
        this.remain = remain;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSdkAmount() {
        return sdkAmount;
    }

    public void setSdkAmount(String sdkAmount) {
        this.sdkAmount = sdkAmount;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public List<LotteryLogin.MamaCoupon> getMamaCoupons() {
        return mamaCoupons;
    }

    public void setMamaCoupons(List<LotteryLogin.MamaCoupon> mamaCoupons) {
        this.mamaCoupons = mamaCoupons;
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

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getSold() {
            return sold;
        }

        public void setSold(String sold) {
            this.sold = sold;
        }

        public String getEurl() {
            return eurl;
        }

        public void setEurl(String eurl) {
            this.eurl = eurl;
        }

        public String getPost() {
            return post;
        }

        public void setPost(String post) {
            this.post = post;
        }

        public String getTbgoodslink() {
            return tbgoodslink;
        }

        public void setTbgoodslink(String tbgoodslink) {
            this.tbgoodslink = tbgoodslink;
        }
    }

}
