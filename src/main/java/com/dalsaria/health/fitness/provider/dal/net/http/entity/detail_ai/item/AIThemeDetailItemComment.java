package com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.item;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.AIThemeDetailFeedItem;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * One user comment on an AI course (/v100/course/comment).
 */
public class AIThemeDetailItemComment extends AIThemeDetailFeedItem {
    @SerializedName("avatar")
    private String logo;
    @SerializedName("nickname")
    private String name;
    private String content;
    @SerializedName("images")
    private List<String> imageList;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }
}
