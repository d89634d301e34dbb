/*
 * Builds the head entry of a theme detail page, either field by field through setters or in one
 * step from network info. The info constructor copies descriptive text, media and zip links, and
 * the action list, then chooses the action to resume from. It takes the last record's action id if
 * there is one, otherwise the first action's id. It then scans the actions for that id to decide
 * recordActionVip. getDuration returns "0" when no duration is set.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.detail;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.base.Base;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.net.ThemeDetailNetAction;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.net.ThemeDetailNetComment;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.net.ThemeDetailNetInfo;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.net.ThemeDetailNetRecord;
import com.dalsaria.health.fitness.provider.dal.util.collection.CollectionUtils;

import java.util.List;

/**
 * Extends the feed item, so it inherits modelPos and the Base flag constants the constructor
 * compares against.
 */
public class ThemeDetailItemHead extends ThemeDetailFeedItem {


    private String id;
    private boolean isCollect;
    /**
     * Id of the action to resume from, taken from the last record or else the first action; it
     * stays null when neither supplies one.
     */
    private String recordActionId;
    /**
     * True only when the action whose id equals recordActionId has its VIP flag equal to
     * Base.TRUE; otherwise false.
     */
    private boolean recordActionVip;
    private String coverImg;
    private String extendDes;
    private String title;
    private String desc;
    private int sex;
    private String planTypeId;
    private String posterPic;
    private String videoUrl;
    private String zipUrl;
    private String zipUrl1;
    private String zipUrl2;
    private String zipMd5;
    private String power;
    private String actNum;
    private String num;
    private List<String> body;
    private List<String> aim;
    private List<String> diff;
    private List<ThemeDetailNetComment> netComments;
    private List<ThemeDetailNetAction> actions;
    /**
     * May hold null; read it through getDuration, which supplies the fallback.
     */
    private String duration;
    private String contentTypeId;
    private String contentTypeName;
    private String contentSource;
    /**
     * Kept as the raw string from the info object, unlike recordActionVip, which is turned into a
     * boolean.
     */
    private String courseVip;

    /**
     * Leaves every reference field null, the booleans false and sex 0, ready to be filled through
     * setters.
     */
    public ThemeDetailItemHead() {
    }

    public String getActNum() {
        return actNum;
    }

    public List<ThemeDetailNetAction> getActions() {
        return actions;
    }

    public List<String> getAim() {
        return aim;
    }

    public List<String> getBody() {
        return body;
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

    public List<String> getDiff() {
        return diff;
    }

    /**
     * Never returns null: an unset duration reads as "0", so a caller that parses the result gets
     * zero instead of failing on null.
     */
    public String getDuration() {
        if (duration == null) {
            return "0";
        }
        return duration;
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

    public String getPosterPic() {
        return posterPic;
    }

    public String getPower() {
        return power;
    }

    public String getRecordActionId() {
        return recordActionId;
    }

    public int getSex() {
        return sex;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getZipMd5() {
        return zipMd5;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public String getZipUrl1() {
        return zipUrl1;
    }

    public String getZipUrl2() {
        return zipUrl2;
    }

    /**
     * With setCollect, this forms the JavaBeans property "collect", even though the backing field
     * is named isCollect.
     */
    public boolean isCollect() {
        return isCollect;
    }

    public boolean isRecordActionVip() {
        return recordActionVip;
    }

    public void setActNum(String actNum) {
        this.actNum = actNum;
    }

    public void setActions(List<ThemeDetailNetAction> actions) {
        this.actions = actions;
    }

    public void setAim(List<String> aim) {
        this.aim = aim;
    }

    public void setBody(List<String> body) {
        this.body = body;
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

    public void setDiff(List<String> diff) {
        this.diff = diff;
    }

    /**
     * Stores null as given; the "0" fallback lives in getDuration, not here.
     */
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

    public void setPosterPic(String posterPic) {
        this.posterPic = posterPic;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public void setRecordActionId(String recordActionId) {
        this.recordActionId = recordActionId;
    }

    public void setRecordActionVip(boolean recordActionVip) {
        this.recordActionVip = recordActionVip;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setZipMd5(String zipMd5) {
        this.zipMd5 = zipMd5;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    public void setZipUrl1(String zipUrl1) {
        this.zipUrl1 = zipUrl1;
    }

    public void setZipUrl2(String zipUrl2) {
        this.zipUrl2 = zipUrl2;
    }

    /**
     * Leaves out coverImg, extendDes, recordActionVip and courseVip, and prints the raw duration
     * field, so an unset duration shows null rather than "0".
     */
    @Override
    public String toString() {
        return "ThemeDetailItemHead{" +
                "id='" + id + '\'' +
                ", isCollect=" + isCollect +
                ", recordActionId='" + recordActionId + '\'' +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", sex=" + sex +
                ", planTypeId='" + planTypeId + '\'' +
                ", posterPic='" + posterPic + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", zipUrl='" + zipUrl + '\'' +
                ", zipUrl1='" + zipUrl1 + '\'' +
                ", zipUrl2='" + zipUrl2 + '\'' +
                ", zipMd5='" + zipMd5 + '\'' +
                ", power='" + power + '\'' +
                ", actNum='" + actNum + '\'' +
                ", num='" + num + '\'' +
                ", body=" + body +
                ", aim=" + aim +
                ", diff=" + diff +
                ", netComments=" + netComments +
                ", actions=" + actions +
                ", duration='" + duration + '\'' +
                ", contentTypeId='" + contentTypeId + '\'' +
                ", contentTypeName='" + contentTypeName + '\'' +
                ", contentSource='" + contentSource + '\'' +
                '}';
    }

    /**
     * With a null info object nothing is set, so the result matches the no-arg constructor.
     * lastRecord, when given, decides the resume action.
     */
    public ThemeDetailItemHead(ThemeDetailNetInfo themeDetailNetInfo, List<ThemeDetailNetComment> netComments, ThemeDetailNetRecord lastRecord) {
        // With null info, lastRecord is ignored as well, so recordActionId stays null even when a
        // record is passed.
        if (themeDetailNetInfo != null) {
            //从网络中获取
            this.id = themeDetailNetInfo.getId();
            ///当前用户的收藏信息
            this.isCollect = themeDetailNetInfo.getIsCollect() == Base.TRUE;
            this.coverImg = themeDetailNetInfo.getCoverImg();
            this.extendDes = themeDetailNetInfo.getExtendDes();
            //标题
            this.title = themeDetailNetInfo.getTitle();
            //副标题 描述
            this.desc = themeDetailNetInfo.getDescription();
            this.sex = themeDetailNetInfo.getSex();
            this.planTypeId = themeDetailNetInfo.getPlanTypeId();
            this.posterPic = themeDetailNetInfo.getPosterPic();
            //视频地址
            this.videoUrl = themeDetailNetInfo.getVideoUrl();
            //独立动作资源包地址
            this.zipUrl = themeDetailNetInfo.getZipUrl();
            this.zipUrl1 = themeDetailNetInfo.getZipUrl1();
            this.zipUrl2 = themeDetailNetInfo.getZipUrl2();
            this.zipMd5 = themeDetailNetInfo.getZipMd5();
            this.power = themeDetailNetInfo.getPower();
            //总个数
            this.actNum = themeDetailNetInfo.getActNum();
            this.num = themeDetailNetInfo.getNum();
            this.body = themeDetailNetInfo.getBody();
            //目的
            this.aim = themeDetailNetInfo.getAim();
            this.diff = themeDetailNetInfo.getDiff();
            this.contentTypeId = themeDetailNetInfo.getContentTypeId();
            this.contentTypeName = themeDetailNetInfo.getContentTypeName();
            this.contentSource = themeDetailNetInfo.getContentSource();
            this.actions = themeDetailNetInfo.getActions();
            this.duration = themeDetailNetInfo.getDuration();

            this.courseVip = themeDetailNetInfo.getCourseVip();

            //从缓存引流中获取
            if (lastRecord != null) {
                // The record's action id wins even when no action in the list has that id; the VIP
                // scan then finds no match and recordActionVip stays false.
                this.recordActionId = lastRecord.getActId();
            } else {
                //从第一个动作开始
                ThemeDetailNetAction themeDetailNetAction = CollectionUtils.get(themeDetailNetInfo.getActions(), 0);
                // When no first action comes back, recordActionId stays null and the VIP scan
                // below cannot match anything.
                if (themeDetailNetAction != null) {
                    this.recordActionId = themeDetailNetAction.getId();
                }
            }

            //获取点击历史纪录中的动作是否为会员动作
            List<ThemeDetailNetAction> actions = themeDetailNetInfo.getActions();
            // Must run after recordActionId is chosen, because it compares each action id against
            // it; placed earlier, it would always see null and leave recordActionVip false.
            if (!CollectionUtils.isEmpty(actions)) {
                for (ThemeDetailNetAction themeDetailNetAction : actions) {
                    // The null check keeps equals from being called on a null recordActionId;
                    // calling equals on the stored id means a null action id simply fails to
                    // match.
                    if (this.recordActionId != null && this.recordActionId.equals(themeDetailNetAction.getId())) {
                        // The break means only the first matching action counts; for example,
                        // recordActionId "a2" with actions a1 (vip 0) and a2 (vip 1) gives true.
                        this.recordActionVip = themeDetailNetAction.getActionVip() == Base.TRUE;
                        break;
                    }
                }
            }

        }
    }
}
