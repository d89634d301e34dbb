/*
 * Holds one AI home module: a line name taken from diy_line_name and its list of row items taken
 * from diy_line_content. The list field also carries the @c annotation from the request library
 * next to its serialized name.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.home.ai;

import com.google.gson.annotations.SerializedName;
import com.wangjiegulu.dal.request.gson.c.c;

import java.io.Serializable;
import java.util.List;

public class AIHomeCommonModuleEntity implements Serializable {

    @SerializedName("diy_line_name")
    private String lineName;
    @SerializedName("diy_line_content")
    @c
    private List<AIHomeCommonRowItem> items;

    public List<AIHomeCommonRowItem> getItems() {
        return items;
    }

    public String getLineName() {
        return lineName;
    }

    public void setItems(List<AIHomeCommonRowItem> items) {
        this.items = items;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }
}
