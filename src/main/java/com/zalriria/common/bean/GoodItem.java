package com.zalriria.common.bean;

/**
 * One entry of a goods list: an item ("item"), a recommended ad item ("ztc"), a game ("gameTiger",
 * its game id gId), a banner ("banner", its uri) or a list row of the SDK ("sdk_loadmore",
 * "sdk_recommend"). tid is the item's id; discount the price paid, saleprice an ad item's price;
 * sold and sell the sales; action the audit links of an ad picture (JSON), if it has any.
 */
public class GoodItem {

    private String type;
    private String tid;
    private String title;
    private String picUrl;
    private String discount;
    private String saleprice;
    private String sold;
    private String sell;
    private String shopId;
    private String sellerId;
    private String uri;
    private String gId;
    private String action;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getSaleprice() {
        return saleprice;
    }

    public void setSaleprice(String saleprice) {
        this.saleprice = saleprice;
    }

    public String getSold() {
        return sold;
    }

    public void setSold(String sold) {
        this.sold = sold;
    }

    public String getSell() {
        return sell;
    }

    public void setSell(String sell) {
        this.sell = sell;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getgId() {
        return gId;
    }

    public void setgId(String gId) {
        this.gId = gId;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
