/*
 * A feed item for either a comment card or the entry card, filled by Gson. Several Java names
 * differ from their JSON keys, so look up the key in SerializedName rather than going by the field
 * name.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.item;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.AIThemeDetailFeedItem;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * One user comment on an AI course (/v100/course/comment).
 */
public class AIThemeDetailItemComment extends AIThemeDetailFeedItem {
    /**
     * avatar fills logo, nickname fills name and images fills imageList; a missing images key
     * leaves the list null rather than empty.
     */
    @SerializedName("avatar")
    private String logo;
    @SerializedName("nickname")
    private String name;
    private String content;
    @SerializedName("images")
    private List<String> imageList;
    /** 0 a comment card, 1 the entry card that links to the comment page. */
    private int type;
    /**
     * The class has no setter for this field, so only deserialization from comment_url gives it a
     * value.
     */
    @SerializedName("comment_url")
    private String commentUrl;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCommentUrl() {
        return commentUrl;
    }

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
