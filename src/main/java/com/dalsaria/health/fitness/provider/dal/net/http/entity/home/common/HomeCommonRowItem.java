/*
 * Holds one home content item. Gson fills the type, content, vip, AI, source and jump fields from
 * snake_case keys, while rowId, modelPos, type and tabItemEntity carry no annotations. The
 * defaulting getters write the default back into the field, so after the first call the item
 * itself keeps that value. clearData drops only the jump configuration and leaves the other fields
 * as they were.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.base.JumpConfig;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.HomeTabItemEntity;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HomeCommonRowItem implements Serializable {
    @SerializedName("type_id")
    private String contentTypeId;
    @SerializedName("type_name")
    private String contentTypeName;
    @SerializedName("content_id")
    private String contentId;
    @SerializedName("course_vip")
    private String courseVip;
    @SerializedName("is_ai")
    private String isAI;
    @SerializedName("source")
    private String contentSource;
    @SerializedName("jump_config")
    private JumpConfig jumpConfig;

    /**
     * These four fields have no serialized name, so they match JSON keys only by their own names;
     * otherwise they are set through the setters.
     */
    private String rowId;

    private String modelPos;

    private Integer type;

    private HomeTabItemEntity tabItemEntity;

    /**
     * Releases only jumpConfig; afterwards getJumpConfig returns null, while the ids and names
     * stay.
     */
    public void clearData() {
        this.jumpConfig = null;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentSource() {
        return contentSource;
    }

    public String getContentTypeId() {
        return contentTypeId;
    }

    public String getContentTypeName() {
        return contentTypeName;
    }

    public String getCourseVip() {
        return courseVip;
    }

    public String getIsAI() {
        return isAI;
    }

    public JumpConfig getJumpConfig() {
        return jumpConfig;
    }

    public String getModelPos() {
        return modelPos;
    }

    public String getRowId() {
        return rowId;
    }

    public HomeTabItemEntity getTabItemEntity() {
        return tabItemEntity;
    }

    public Integer getType() {
        return type;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentSource(String contentSource) {
        this.contentSource = contentSource;
    }

    public void setContentTypeId(String contentTypeId) {
        this.contentTypeId = contentTypeId;
    }

    public void setContentTypeName(String contentTypeName) {
        this.contentTypeName = contentTypeName;
    }

    public void setCourseVip(String courseVip) {
        this.courseVip = courseVip;
    }

    public void setIsAI(String isAI) {
        this.isAI = isAI;
    }

    public void setJumpConfig(JumpConfig jumpConfig) {
        this.jumpConfig = jumpConfig;
    }

    public void setModelPos(String modelPos) {
        this.modelPos = modelPos;
    }

    public void setRowId(String rowId) {
        this.rowId = rowId;
    }

    public void setTabItemEntity(HomeTabItemEntity tabItemEntity) {
        this.tabItemEntity = tabItemEntity;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * Not a pure getter: a null id is replaced and stored. So getContentId("a") returns "a", a
     * later getContentId("b") still returns "a", and the plain getContentId then returns "a" too.
     * An empty string is not null, so it is kept.
     */
    public String getContentId(String defaultContentId) {
        if (contentId == null) {
            contentId = defaultContentId;
        }
        return contentId;
    }

    /**
     * Same write-back rule as the id: only a null source is replaced, and the first default passed
     * is the one that stays.
     */
    public String getContentSource(String defaultContentSource) {
        if (contentSource == null) {
            contentSource = defaultContentSource;
        }
        return contentSource;
    }

    public String getContentTypeId(String defaultContentTypeId) {
        if (contentTypeId == null) {
            contentTypeId = defaultContentTypeId;
        }
        return contentTypeId;
    }

    public String getContentTypeName(String defaultContentTypeName) {
        if (contentTypeName == null) {
            contentTypeName = defaultContentTypeName;
        }
        return contentTypeName;
    }
}
