/*
 * Holds a recommended item's display values, each one a string, so prices and sales are shown as
 * given and never computed. It has the same fields as Lottery.ItemsBean but adds setters, so code
 * can build one field by field. Being Serializable lets it be written out whole.
 */
package com.zalriria.common.bean;

import java.io.Serializable;

/**
 * A recommended (ZTC) item as the game shows it: prices formatted, sales with their unit, its ad
 * click link (eurl) and goods link.
 */
public class ZTCItem implements Serializable {

    /**
     * Fixed, so a written ZTCItem still reads back after changes that keep its fields compatible.
     */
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
