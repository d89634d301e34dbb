/*
 * Gson-mapped feed row for a course comment: SerializedName binds image_list, vip_name and
 * comment_url to camelCase fields, and the rest map by their own names. type and commentUrl have
 * getters only, so in this class they are filled by deserialization alone.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.comment;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.ThemeDetailFeedItem;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * One user comment on a course.
 */
public class ThemeDetailCommentItem extends ThemeDetailFeedItem {
    private String id;
    private String logo;
    private String name;
    private String content;
    /**
     * Gson leaves it null when the key is absent, so check before iterating.
     */
    @SerializedName("image_list")
    private List<String> imageList;
    @SerializedName("vip_name")
    private String vipName;
    /**
     * Kept as the server's string, not parsed into a time value.
     */
    private String time;
    /**
     * The row's cell: 0 a comment, 1 a link card whose commentUrl shows as a QR code.
     */
    private int type;
    /**
     * Null when the key is absent; a row without a type key reads 0, a plain comment.
     */
    @SerializedName("comment_url")
    private String commentUrl;

    public int getType() {
        return type;
    }

    public String getCommentUrl() {
        return commentUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getVipName() {
        return vipName;
    }

    public void setVipName(String vipName) {
        this.vipName = vipName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
