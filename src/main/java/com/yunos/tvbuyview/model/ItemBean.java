package com.yunos.tvbuyview.model;

import com.zalriria.common.bean.GoodItem;

import java.util.List;

/**
 * The result of an image search, handed to the host: the stored picture's key (ftskey) and the
 * goods found. The host hands it back to show them.
 */
public class ItemBean {

    private String ftskey;
    private List<GoodItem> itemList;

    public String getFtskey() {
        return ftskey;
    }

    public void setFtskey(String ftskey) {
        this.ftskey = ftskey;
    }

    public List<GoodItem> getItemList() {
        return itemList;
    }

    public void setItemList(List<GoodItem> itemList) {
        this.itemList = itemList;
    }
}
