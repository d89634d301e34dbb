/*
 * One section of the AI course detail feed: a numeric type paired with the list of items shown
 * under it.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai;

import java.io.Serializable;
import java.util.List;

public class AIThemeDetailFeed implements Serializable {

    private Integer type;
    private List<AIThemeDetailFeedItem> items;

    public List<AIThemeDetailFeedItem> getItems() {
        return items;
    }

    public Integer getType() {
        return type;
    }

    public void setItems(List<AIThemeDetailFeedItem> items) {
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
     * 获取类型
     *
     * @param defaultType 默认类型
     * @return 类型
     */
    public int getType(int defaultType) {
        // Unboxes without risk: with type null, getType(-1) returns -1; with type 72 it returns 72
        // whatever default is passed.
        return type != null ? type : defaultType;
    }
}
