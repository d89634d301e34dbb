/*
 * Gson-mapped course detail: SerializedName binds snake_case keys such as is_collect, cover_img
 * and zip_url to camelCase fields, and the rest map by name. It feeds the detail list, where
 * ThemeDetailItemAction's two-argument constructor copies id, planTypeId and power from it into
 * each row made from one of its actions. Most counts and lengths arrive as strings (actNum, num,
 * duration) and stay unparsed; only isCollect and sex are ints.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.net;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * A course (plan) of the old server as /v15/plan_info sends it; is_collect 1 means collected by this user.
 */
public class ThemeDetailNetInfo implements Serializable {
    private String id;
    /**
     * A missing key leaves 0, which reads as not collected.
     */
    @SerializedName("is_collect")
    private int isCollect;
    @SerializedName("cover_img")
    private String coverImg;
    /**
     * The JSON key is extend; this annotation is what ties it to a field of another name, so keep
     * it when renaming.
     */
    @SerializedName("extend")
    private String extendDes;
    private String title;
    private String description;
    /**
     * Mapped by name; a missing key leaves 0.
     */
    private int sex;
    @SerializedName("plan_type_id")
    private String planTypeId;
    @SerializedName("poster_pic")
    private String posterPic;
    @SerializedName("video_url")
    private String videoUrl;
    /**
     * zip_url, zip_url1 and zip_url2 are stored side by side as given; nothing here chooses among
     * them.
     */
    @SerializedName("zip_url")
    private String zipUrl;
    @SerializedName("zip_url1")
    private String zipUrl1;
    @SerializedName("zip_url2")
    private String zipUrl2;
    /**
     * Stored as text; this class never compares it with any file.
     */
    @SerializedName("zip_md5")
    private String zipMd5;
    /**
     * Copied into every ThemeDetailItemAction built with this info.
     */
    private String power;
    @SerializedName("act_num")
    private String actNum;
    private String num;
    /**
     * body, aim and diff are string lists, null when their keys are absent.
     */
    private List<String> body;
    private List<String> aim;
    private List<String> diff;
    /**
     * type_id, type_name and source bind here to contentTypeId, contentTypeName and contentSource;
     * contentTypeId is a different key from plan_type_id.
     */
    @SerializedName("type_id")
    private String contentTypeId;
    @SerializedName("type_name")
    private String contentTypeName;
    @SerializedName("source")
    private String contentSource;
    /**
     * Source of the action rows; null when the key is absent, so check before iterating.
     */
    private List<ThemeDetailNetAction> actions;
    /**
     * A string here, while each row's long duration comes from its own action, not from this
     * field.
     */
    private String duration;
    /**
     * Same string type as ThemeDetailItemRecommend.courseVip.
     */
    @SerializedName("course_vip")
    private String courseVip;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIsCollect() {
        return isCollect;
    }

    /**
     * Changes this object only; nothing here sends the new state to the server.
     */
    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getExtendDes() {
        return extendDes;
    }

    public void setExtendDes(String extendDes) {
        this.extendDes = extendDes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * Same value the action rows take as their planTypeId.
     */
    public String getPlanTypeId() {
        return planTypeId;
    }

    public void setPlanTypeId(String planTypeId) {
        this.planTypeId = planTypeId;
    }

    public String getPosterPic() {
        return posterPic;
    }

    public void setPosterPic(String posterPic) {
        this.posterPic = posterPic;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    public String getZipUrl1() {
        return zipUrl1;
    }

    public void setZipUrl1(String zipUrl1) {
        this.zipUrl1 = zipUrl1;
    }

    public String getZipUrl2() {
        return zipUrl2;
    }

    public void setZipUrl2(String zipUrl2) {
        this.zipUrl2 = zipUrl2;
    }

    public String getZipMd5() {
        return zipMd5;
    }

    public void setZipMd5(String zipMd5) {
        this.zipMd5 = zipMd5;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getActNum() {
        return actNum;
    }

    public void setActNum(String actNum) {
        this.actNum = actNum;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public List<String> getBody() {
        return body;
    }

    public void setBody(List<String> body) {
        this.body = body;
    }

    public List<String> getAim() {
        return aim;
    }

    public void setAim(List<String> aim) {
        this.aim = aim;
    }

    public List<String> getDiff() {
        return diff;
    }

    public void setDiff(List<String> diff) {
        this.diff = diff;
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

    public String getContentSource() {
        return contentSource;
    }

    public void setContentSource(String contentSource) {
        this.contentSource = contentSource;
    }

    public List<ThemeDetailNetAction> getActions() {
        return actions;
    }

    /**
     * Replaces the list reference; rows already built keep the values they copied.
     */
    public void setActions(List<ThemeDetailNetAction> actions) {
        this.actions = actions;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getCourseVip() {
        return courseVip;
    }

    public void setCourseVip(String courseVip) {
        this.courseVip = courseVip;
    }
}
