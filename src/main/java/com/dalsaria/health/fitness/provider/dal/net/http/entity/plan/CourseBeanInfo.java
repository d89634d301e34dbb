/*
 * Describes one course as parsed by Gson, with images, counts, status flags, a duration and a
 * JumpConfig. Most getters return the raw, possibly null boxed value, but getDone, getIsfinish,
 * getNum and getTrainnum swap null for a fixed value, and the int-taking overloads of getActnum,
 * getCurrent and getDuration let the caller pick the fallback. getDuration(int) also converts the
 * stored duration to whole minutes.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.plan;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.base.JumpConfig;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CourseBeanInfo implements Serializable {
    private String id;
    private String bgpic;
    private String bottompic;
    private String ptype;
    private String title;
    private String power;
    /**
     * Boxed like the other numeric fields, so a missing key stays null; getDuration() returns it
     * raw while getDuration(int) converts and defaults it.
     */
    private Integer duration;
    private String sex;
    private String aim;
    private Integer current;
    private String coverpic;
    /**
     * Two cover fields coexist: coverpic is read from the key coverpic and coverpic2 from
     * cover_pic; they are not merged, and each getter returns only its own.
     */
    @SerializedName("cover_pic")
    private String coverpic2;
    private String tspic;
    private String tabpic;
    private String tabpic2;
    private Short status;
    private Integer num;
    /**
     * The key train_status fills done; getDone reports 2 when it is missing.
     */
    @SerializedName("train_status")
    private Integer done;
    @SerializedName("act_num")
    private Integer actnum;
    private String isadd;
    private String diff;
    private Integer trainnum;
    private Integer actaccess;
    private Integer isfinish;
    /**
     * Long, so uptime stays null if absent; getUptime returns it unchanged.
     */
    private Long uptime;
    private String description;
    private String body;
    private String zipurl;
    @SerializedName("course_vip")
    private String courseVip;

    public String getCourseVip() {
        return courseVip;
    }

    public void setCourseVip(String courseVip) {
        this.courseVip = courseVip;
    }

    /**
     * Declared after the courseVip accessors; field order has no effect on Gson's mapping, only
     * the key jump_config does.
     */
    @SerializedName("jump_config")
    private JumpConfig jumpConfig;

    public JumpConfig getJumpConfig() {
        return jumpConfig;
    }

    public void setJumpConfig(JumpConfig jumpConfig) {
        this.jumpConfig = jumpConfig;
    }

    public Integer getActaccess() {
        return actaccess;
    }

    /**
     * Returns actnum raw, possibly null; getActnum(int) further down gives an int with a fallback
     * instead.
     */
    public Integer getActnum() {
        return actnum;
    }

    public String getAim() {
        return aim;
    }

    public String getBgpic() {
        return bgpic;
    }

    public String getBody() {
        return body;
    }

    public String getBottompic() {
        return bottompic;
    }

    public String getCoverpic() {
        return coverpic;
    }

    public String getCoverpic2() {
        return coverpic2;
    }

    public Integer getCurrent() {
        return current;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Never returns null: a missing train_status gives 2, otherwise the parsed value, so 0 stays
     * 0.
     */
    public Integer getDone() {
        return done == null ? 2 : done;
    }

    public String getDiff() {
        return diff;
    }

    /**
     * The raw stored value, not converted to minutes; compare getDuration(int).
     */
    public Integer getDuration() {
        return duration;
    }

    public String getId() {
        return id;
    }

    /**
     * A null isfinish reads as 0, so the result can be unboxed without a null check; getNum and
     * getTrainnum follow the same rule.
     */
    public Integer getIsfinish() {
        return isfinish == null ? 0 : isfinish;
    }

    public String getIsadd() {
        return isadd;
    }

    public Integer getNum() {
        return num == null ? 0 : num;
    }

    public String getPower() {
        return power;
    }

    public String getPtype() {
        return ptype;
    }

    public String getSex() {
        return sex;
    }

    public Short getStatus() {
        return status;
    }

    public String getTabpic() {
        return tabpic;
    }

    public String getTabpic2() {
        return tabpic2;
    }

    public String getTspic() {
        return tspic;
    }

    public String getTitle() {
        return title;
    }

    public Integer getTrainnum() {
        return trainnum == null ? 0 : trainnum;
    }

    public Long getUptime() {
        return uptime;
    }

    public String getZipurl() {
        return zipurl;
    }

    /**
     * Overload of getActnum(): a null actnum gives defaultValue, so getActnum(1) returns 1 when
     * act_num was absent and 5 when it was 5.
     */
    public int getActnum(int defaultValue) {
        return null != actnum ? actnum : defaultValue;
    }

    /**
     * Same rule for current: the stored value wins whenever it is non-null, even when it is 0.
     */
    public int getCurrent(int defaultValue) {
        return null != current ? current : defaultValue;
    }

    public void setActaccess(Integer actaccess) {
        this.actaccess = actaccess;
    }

    public void setActnum(Integer actnum) {
        this.actnum = actnum;
    }

    public void setAim(String aim) {
        this.aim = aim;
    }

    public void setBgpic(String bgpic) {
        this.bgpic = bgpic;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setBottompic(String bottompic) {
        this.bottompic = bottompic;
    }

    public void setCoverpic(String coverpic) {
        this.coverpic = coverpic;
    }

    public void setCoverpic2(String coverpic2) {
        this.coverpic2 = coverpic2;
    }

    public void setCurrent(Integer current) {
        this.current = current;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDone(Integer done) {
        this.done = done;
    }

    public void setDiff(String diff) {
        this.diff = diff;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsfinish(Integer isfinish) {
        this.isfinish = isfinish;
    }

    public void setIsadd(String isadd) {
        this.isadd = isadd;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public void setPtype(String ptype) {
        this.ptype = ptype;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setStatus(Short status) {
        this.status = status;
    }

    public void setTabpic(String tabpic) {
        this.tabpic = tabpic;
    }

    public void setTabpic2(String tabpic2) {
        this.tabpic2 = tabpic2;
    }

    public void setTspic(String tspic) {
        this.tspic = tspic;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTrainnum(Integer trainnum) {
        this.trainnum = trainnum;
    }

    public void setUptime(Long uptime) {
        this.uptime = uptime;
    }

    public void setZipurl(String zipurl) {
        this.zipurl = zipurl;
    }

    // duration is in milliseconds; returns whole minutes
    public int getDuration(int defaultValue) {
        // Integer division truncates toward zero: 150000 gives 2 and 59999 gives 0, while a null
        // duration returns defaultValue as given, not divided.
        return duration != null ? duration / 60000 : defaultValue;
    }
}
