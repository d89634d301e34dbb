/*
 * Serializable feed that pairs a nullable integer type code with a list of feed items. The type
 * can be read raw as an Integer, or with a fallback the caller supplies.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.detail;

import java.io.Serializable;
import java.util.List;

public class ThemeDetailFeed implements Serializable {
    private List<ThemeDetailFeedItem> items;
    private Integer type;

    public List<ThemeDetailFeedItem> getItems() {
        return items;
    }

    public Integer getType() {
        return type;
    }

    public void setItems(List<ThemeDetailFeedItem> items) {
        this.items = items;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "ThemeDetailFeed{" +
                "type=" + type +
                ", items=" + items +
                '}';
    }

    /**
     * Returns defaultV when type is null and never unboxes null; for example, getType(-1) on a
     * feed whose type was never set gives -1.
     */
    public int getType(int defaultV) {
        if (type == null) {
            return defaultV;
        }
        return type;
    }
}
