/*
 * Header entry of the AI course detail list, holding the course summary shown above the actions,
 * comments and recommendations. The three-argument constructor fills most fields from an
 * AIThemeDetailNewNetInfo and the given comment list; the action lists, zip download fields,
 * duration and recordActionId are left for setters. With a null info nothing is filled, yet
 * getDuration still returns "0". Each getter returns the stored field as is, so list getters
 * expose the same list objects held here.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.item;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.net.ThemeDetailNetAction;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.net.ThemeDetailNetComment;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.net.ThemeDetailNetRecord;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.AIThemeDetailFeedItem;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.net.AIThemeDetailNewNetInfo;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.net.CourseAction;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.net.CourseTag;
import com.dalsaria.health.fitness.provider.dal.util.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面header
 *
 */
public class AIThemeDetailItemHead extends AIThemeDetailFeedItem {

    private String id;
    /**
     * A boolean here though the source reports an int; the constructor treats only 1 as collected.
     */
    private boolean isCollect;
    private String courseVip;
    private String title;
    private String desc;
    /**
     * An int, so a header built without info reports sex 0.
     */
    private int sex;
    private String planTypeId;
    private String videoUrl;
    private String power;
    /**
     * actNum and num are text copied from info.getActNum() and info.getPeople().
     */
    private String actNum;
    private String num;
    /**
     * Kept as text; getDuration substitutes "0" for null.
     */
    private String duration;
    private String coverImg;
    private String screenBgPic;
    /**
     * Plain tag names flattened from the CourseTag entries of info; a new list is built for each
     * header.
     */
    private List<String> tag;
    private String extendDes;
    private String contentTypeId;
    private String contentTypeName;
    private String contentSource;
    /**
     * zipUrl1, zipUrl2, zipUrl and zipMd5 are never set by the constructor and stay null until
     * their setters run.
     */
    private String zipUrl1;
    private String zipUrl2;
    private String zipUrl;
    private String zipMd5;
    /**
     * Also set only through its setter.
     */
    private String recordActionId;


    /**
     * 评论列表
     */
    private List<ThemeDetailNetComment> netComments;
    /**
     * 动作列表
     */
    private List<CourseAction> actionList;

    /**
     * A second action list, typed as ThemeDetailNetAction and separate from actionList; the
     * constructor fills neither, so code that reads one must populate it first.
     */
    private List<ThemeDetailNetAction> actions;


    public AIThemeDetailItemHead() {
    }

    public List<ThemeDetailNetAction> getActions() {
        return actions;
    }

    public void setActions(List<ThemeDetailNetAction> actions) {
        this.actions = actions;
    }

    public String getActNum() {
        return actNum;
    }

    public List<CourseAction> getActionList() {
        return actionList;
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

    public String getCoverImg() {
        return coverImg;
    }

    public String getDesc() {
        return desc;
    }

    public String getDuration() {
        // Null-aware: a header whose duration was never set returns "0", so callers can parse it
        // without a null check; an empty string is returned unchanged.
        return duration == null ? "0" : duration;
    }

    public String getExtendDes() {
        return extendDes;
    }

    public String getId() {
        return id;
    }

    public List<ThemeDetailNetComment> getNetComments() {
        return netComments;
    }

    public String getNum() {
        return num;
    }

    public String getPlanTypeId() {
        return planTypeId;
    }

    public String getPower() {
        return power;
    }

    public String getScreenBgPic() {
        return screenBgPic;
    }

    public int getSex() {
        return sex;
    }

    public List<String> getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public void setActNum(String actNum) {
        this.actNum = actNum;
    }

    public void setActionList(List<CourseAction> actionList) {
        this.actionList = actionList;
    }

    public void setCollect(boolean collect) {
        isCollect = collect;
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

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setExtendDes(String extendDes) {
        this.extendDes = extendDes;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNetComments(List<ThemeDetailNetComment> netComments) {
        this.netComments = netComments;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setPlanTypeId(String planTypeId) {
        this.planTypeId = planTypeId;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public void setScreenBgPic(String screenBgPic) {
        this.screenBgPic = screenBgPic;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setTag(List<String> tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getZipUrl1() {
        return zipUrl1;
    }

    public String getZipUrl2() {
        return zipUrl2;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public String getZipMd5() {
        return zipMd5;
    }

    public void setZipUrl1(String zipUrl1) {
        this.zipUrl1 = zipUrl1;
    }

    public void setZipUrl2(String zipUrl2) {
        this.zipUrl2 = zipUrl2;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    public void setZipMd5(String zipMd5) {
        this.zipMd5 = zipMd5;
    }

    public String getRecordActionId() {
        return recordActionId;
    }

    public void setRecordActionId(String recordActionId) {
        this.recordActionId = recordActionId;
    }

    /**
     * With a null info every field keeps its default, so the header holds no id, no title and no
     * comments even when netComments was passed.
     */
    public AIThemeDetailItemHead(AIThemeDetailNewNetInfo info, List<ThemeDetailNetComment> netComments, ThemeDetailNetRecord lastRecord) {
        if (info != null) {
            id = info.getId();
            // Only 1 counts as collected; 0, 2 or any other value gives false.
            isCollect = info.isCollect() == 1;
            courseVip = info.getCourseVip();
            title = info.getTitle();
            desc = info.getDesc();
            sex = info.getSex();
            // planTypeId is fixed to "1" for every header built here, whatever info holds.
            planTypeId = "1";
            videoUrl = info.getPreviewVideoUrl();
            power = info.getPower();
            actNum = info.getActNum();
            num = info.getPeople();
            // The caller's list reference is kept, not copied, so later changes to that list show
            // through getNetComments.
            this.netComments = netComments;
            coverImg = info.getCoverImgUrl();
            extendDes = info.getExtendDes();
            screenBgPic = info.getScreenImg();
            // tag is a fresh list whenever info is present, so it is empty rather than null when
            // the course has no tags.
            tag = new ArrayList<>();
            if (!CollectionUtils.isEmpty(info.getTagList())) {
                for (CourseTag courseTag : info.getTagList()) {
                    // Each CourseTag must have a non-null inner tag, since getTag() is
                    // dereferenced to read its name; one name is added per entry, in source order.
                    tag.add(courseTag.getTag().getTag_name());
                }
            }
            contentTypeId = info.getContentTypeId();
            contentTypeName = info.getContentTypeName();
            contentSource = info.getContentSource();
        }
    }
}
