/*
 * Represents one item in an AI home row: content id and type, title, two image links, a jump link
 * and type, and several flags kept as text. Gson maps the snake_case keys onto these fields. The
 * source field has no annotation, so its JSON key is the field name itself. It is a plain bean,
 * with no logic between its accessors.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.home.ai;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AIHomeCommonRowItem implements Serializable {

    @SerializedName("content_id")
    private String contentId;
    @SerializedName("type_id")
    private String contentTypeId;
    @SerializedName("type_name")
    private String contentTypeName;
    private String title;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentTypeId() {
        return contentTypeId;
    }

    public void setContentTypeId(String contentTypeId) {
        this.contentTypeId = contentTypeId;
    }

    public String getContentTypeName() {
        return contentTypeName;
    }

    public void setContentTypeName(String contentTypeName) {
        this.contentTypeName = contentTypeName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @SerializedName("img_url")
    private String pic;
    @SerializedName("jump_link")
    private String jumpLink;
    /**
     * An int, so a missing jump_type reads as 0, unlike the string fields, which stay null.
     */
    @SerializedName("jump_type")
    private int jumpType;
    /**
     * courseVip and isAI are kept as strings, so callers compare text rather than booleans or
     * numbers.
     */
    @SerializedName("course_vip")
    private String courseVip;
    /**
     * The key extend fills subTitle here, while in AIHomeCommonThemeEntity the same key fills
     * lineTitle.
     */
    @SerializedName("extend")
    private String subTitle;
    @SerializedName("is_ai")
    private String isAI;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getJumpLink() {
        return jumpLink;
    }

    public void setJumpLink(String jumpLink) {
        this.jumpLink = jumpLink;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public String getCourseVip() {
        return courseVip;
    }

    public void setCourseVip(String courseVip) {
        this.courseVip = courseVip;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getIsAI() {
        return isAI;
    }

    public void setIsAI(String isAI) {
        this.isAI = isAI;
    }

    /**
     * img_url2 is a second image, separate from pic, which comes from img_url.
     */
    @SerializedName("img_url2")
    private String peoplePic;

    public String getPeoplePic() {
        return peoplePic;
    }

    public void setPeoplePic(String peoplePic) {
        this.peoplePic = peoplePic;
    }

    private String source;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
