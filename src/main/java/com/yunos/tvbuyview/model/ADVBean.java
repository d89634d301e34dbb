package com.yunos.tvbuyview.model;

import com.zalriria.common.bean.GoodItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The goods of a timeline point (or an image search): its title, the goods shown first
 * (defSearchPicItems), those behind "load more" (moreSearchPicItems) and the guess-you-like
 * goods (kmItems). The list shows the first goods, then a "load more" entry ("sdk_loadmore")
 * while there are more, then a guess-you-like heading ("sdk_recommend") and its goods.
 */
public class ADVBean {

    public static final String TYPE_LOAD_MORE = "sdk_loadmore";
    public static final String TYPE_RECOMMEND = "sdk_recommend";

    private String title;
    private List<GoodItem> defSearchPicItems = new ArrayList<>();
    private List<GoodItem> moreSearchPicItems = new ArrayList<>();
    private List<GoodItem> kmItems = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<GoodItem> getDefSearchPicItems() {
        return defSearchPicItems;
    }

    public List<GoodItem> getMoreSearchPicItems() {
        return moreSearchPicItems;
    }

    public List<GoodItem> getKmItems() {
        return kmItems;
    }

    /** True when there are no goods at all. */
    public boolean isEmpty() {
        return defSearchPicItems.isEmpty() && moreSearchPicItems.isEmpty() && kmItems.isEmpty();
    }

    /** What the list shows first: the first goods, "load more" while there are more, the guess-you-like goods. */
    public List<GoodItem> getNormalGoodsList() {
        List<GoodItem> list = new ArrayList<>(defSearchPicItems);
        if (!moreSearchPicItems.isEmpty()) {
            list.add(entry(TYPE_LOAD_MORE));
        }
        addGuessLike(list);
        return list;
    }

    /**
     * All goods: the first ones, with the "load more" goods when withMore, then the guess-you-like
     * goods.
     */
    public List<GoodItem> getTotalList(boolean withMore) {
        List<GoodItem> list = new ArrayList<>(defSearchPicItems);
        if (withMore) {
            list.addAll(moreSearchPicItems);
        }
        addGuessLike(list);
        return list;
    }

    private void addGuessLike(List<GoodItem> list) {
        if (!kmItems.isEmpty()) {
            list.add(entry(TYPE_RECOMMEND));
            list.addAll(kmItems);
        }
    }

    private static GoodItem entry(String type) {
        GoodItem item = new GoodItem();
        item.setType(type);
        return item;
    }
}
