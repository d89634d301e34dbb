/*
 * Gson-mapped user profile: identity, nickname and avatar, training totals with a per-day
 * sport_log list of AIDayTrainItem, membership state with a list of VipData records, and a set of
 * migration notice fields. Values come from the snake-case JSON keys named in @SerializedName and
 * are held without conversion, so the totals stay as strings. Boxed fields turn absent keys into
 * null, while primitive ones fall back to 0, and callers must tell these cases apart.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.user_ai;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AIUser implements Serializable {

    /**
     * sport_day, spend_second and spend_calorie arrive as strings, so any arithmetic on them needs
     * parsing by the caller.
     */
    @SerializedName("sport_day")
    private String sportDay;
    @SerializedName("user_id")
    private String aiUserId;
    /**
     * Filled from the JSON key spend_second.
     */
    @SerializedName("spend_second")
    private String sportMinute;
    @SerializedName("spend_calorie")
    private String sportCalorie;
    /**
     * Null when sport_log is absent and empty when it is an empty array; each element is one
     * AIDayTrainItem.
     */
    @SerializedName("sport_log")
    private List<AIDayTrainItem> sportDataList;
    @SerializedName("nickname")
    private String nickName;
    @SerializedName("head_img")
    private String headPic;
    /**
     * The boxed Long here and the Integer for is_vip let a missing key stay null; unboxing either
     * one without a check throws NullPointerException.
     */
    @SerializedName("vip_end_time")
    private Long vipEndTime;
    @SerializedName("is_vip")
    private Integer isVip;
    @SerializedName("vip_name")
    private String vipName;
    @SerializedName("old_user_id")
    private String oldUserId;

    @SerializedName("migration_notice_title")
    private String noticeTitle;
    @SerializedName("migration_notice_content")
    private String noticeContent;
    /**
     * Primitive int, so a missing migration_notice key reads as 0, the same as an explicit 0.
     */
    @SerializedName("migration_notice")
    private int allowNotice;
    @SerializedName("vip_type")
    private String vipType;


    /**
     * Each VipData here can be stored through VipDataTable, which keys its rows by the type field.
     */
    @SerializedName("vip_info")
    private List<VipData> vipDataList;

    public String getAiUserId() {
        return aiUserId;
    }

    public int getAllowNotice() {
        return allowNotice;
    }

    public String getHeadPic() {
        return headPic;
    }

    public Integer getIsVip() {
        return isVip;
    }

    public String getNickName() {
        return nickName;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public String getOldUserId() {
        return oldUserId;
    }

    public String getSportCalorie() {
        return sportCalorie;
    }

    public List<AIDayTrainItem> getSportDataList() {
        return sportDataList;
    }

    public String getSportDay() {
        return sportDay;
    }

    public String getSportMinute() {
        return sportMinute;
    }

    public List<VipData> getVipDataList() {
        return vipDataList;
    }

    public Long getVipEndTime() {
        return vipEndTime;
    }

    public String getVipName() {
        return vipName;
    }

    public String getVipType() {
        return vipType;
    }

    public void setAiUserId(String aiUserId) {
        this.aiUserId = aiUserId;
    }

    public void setAllowNotice(int allowNotice) {
        this.allowNotice = allowNotice;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public void setIsVip(Integer isVip) {
        this.isVip = isVip;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public void setOldUserId(String oldUserId) {
        this.oldUserId = oldUserId;
    }

    public void setSportCalorie(String sportCalorie) {
        this.sportCalorie = sportCalorie;
    }

    public void setSportDataList(List<AIDayTrainItem> sportDataList) {
        this.sportDataList = sportDataList;
    }

    public void setSportDay(String sportDay) {
        this.sportDay = sportDay;
    }

    public void setSportMinute(String sportMinute) {
        this.sportMinute = sportMinute;
    }

    public void setVipDataList(List<VipData> vipDataList) {
        this.vipDataList = vipDataList;
    }

    public void setVipEndTime(Long vipEndTime) {
        this.vipEndTime = vipEndTime;
    }

    public void setVipName(String vipName) {
        this.vipName = vipName;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }
}
