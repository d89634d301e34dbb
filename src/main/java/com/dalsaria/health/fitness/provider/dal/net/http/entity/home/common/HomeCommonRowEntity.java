package com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common;

import java.io.Serializable;
import java.util.List;

/**
 * One row of a home page: its type (a HomeCommonRowType code) decides the class of its items.
 */
public class HomeCommonRowEntity implements Serializable {
    private String id;
    private Integer type;
    private List<HomeCommonRowItem> items;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public List<HomeCommonRowItem> getItems() {
        return items;
    }

    public void setItems(List<HomeCommonRowItem> items) {
        this.items = items;
    }

    /**
     * The row type, or def when the row has none.
     */
    public int getType(int def) {
        return type != null ? type : def;
    }
}
