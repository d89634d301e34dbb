package com.yunos.tvbuyview.model;

import java.util.List;

/**
 * A travel (Feizhu) item's details: its prices, sales, services, and its buy and cart texts
 * (buyText "true" when it can be bought).
 */
public class FeiZhuBean {

    private String newPrice;
    private String oldPrice;
    private String soldCount;
    private String buyText;
    private String cartText;
    private List<String> service;

    public void setNewPrice(String newPrice) {
        this.newPrice = newPrice;
    }

    public void setOldPrice(String oldPrice) {
        this.oldPrice = oldPrice;
    }

    public void setSoldCount(String soldCount) {
        this.soldCount = soldCount;
    }

    public String getBuyText() {
        return buyText;
    }

    public void setBuyText(String buyText) {
        this.buyText = buyText;
    }

    public void setCartText(String cartText) {
        this.cartText = cartText;
    }

    public void setService(List<String> service) {
        this.service = service;
    }
}
