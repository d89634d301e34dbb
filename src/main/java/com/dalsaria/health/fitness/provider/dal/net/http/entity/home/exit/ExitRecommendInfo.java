/*
 * Pairs a layout type and a heading with a list of ExitRecommendInfoItem entries.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.home.exit;

import java.io.Serializable;
import java.util.List;

/**
 * What the exit dialog recommends: type 0 shows one big poster, 1 a row of cards.
 */
public class ExitRecommendInfo implements Serializable {
    /**
     * A primitive int, so when the JSON has no type key it reads 0, which selects the
     * single-poster form.
     */
    private int type;
    private String title;
    private List<ExitRecommendInfoItem> items;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ExitRecommendInfoItem> getItems() {
        return items;
    }

    public void setItems(List<ExitRecommendInfoItem> items) {
        this.items = items;
    }
}
