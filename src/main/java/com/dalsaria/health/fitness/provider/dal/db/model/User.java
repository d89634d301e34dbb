package com.dalsaria.health.fitness.provider.dal.db.model;

import android.text.TextUtils;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.collect.CollectCourseEntity;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.user_ai.VipData;
import java.io.Serializable;
import java.util.List;

/**
 * The signed-in user as the app keeps it (table User, see UserTableMapping), with the day, training and VIP lists loaded beside it.
 */
public class User implements Serializable {
    String id;
    String token;
    String aiToken;
    String name;
    String logo;
    String vtype;
    String vetime;
    String vname;
    String allMins;
    String allDays;
    String allCalorie;
    String expire;
    private int allowNotice;
    private String noticeTitle;
    private String noticeContent;
    private List<DayTrainData> kcalDataList;
    private List<TrainRecord> trainData;
    private List<VipData> vipDataList;
    private List<CollectCourseEntity> collectCourseList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAiToken() {
        return aiToken;
    }

    public void setAiToken(String aiToken) {
        this.aiToken = aiToken;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getVtype() {
        return vtype;
    }

    public void setVtype(String vtype) {
        this.vtype = vtype;
    }

    public String getVetime() {
        return vetime;
    }

    public void setVetime(String vetime) {
        this.vetime = vetime;
    }

    public String getVname() {
        return vname;
    }

    public void setVname(String vname) {
        this.vname = vname;
    }

    public String getAllMins() {
        return allMins;
    }

    public void setAllMins(String allMins) {
        this.allMins = allMins;
    }

    public String getAllDays() {
        return allDays;
    }

    public void setAllDays(String allDays) {
        this.allDays = allDays;
    }

    public String getAllCalorie() {
        return allCalorie;
    }

    public void setAllCalorie(String allCalorie) {
        this.allCalorie = allCalorie;
    }

    public String getExpire() {
        return expire;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public int getAllowNotice() {
        return allowNotice;
    }

    public void setAllowNotice(int allowNotice) {
        this.allowNotice = allowNotice;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public List<DayTrainData> getKcalDataList() {
        return kcalDataList;
    }

    public void setKcalDataList(List<DayTrainData> kcalDataList) {
        this.kcalDataList = kcalDataList;
    }

    public List<TrainRecord> getTrainData() {
        return trainData;
    }

    public void setTrainData(List<TrainRecord> trainData) {
        this.trainData = trainData;
    }

    public List<VipData> getVipDataList() {
        return vipDataList;
    }

    public void setVipDataList(List<VipData> vipDataList) {
        this.vipDataList = vipDataList;
    }

    public List<CollectCourseEntity> getCollectCourseList() {
        return collectCourseList;
    }

    public void setCollectCourseList(List<CollectCourseEntity> collectCourseList) {
        this.collectCourseList = collectCourseList;
    }

    /** The user while nobody is signed in. */
    public static final User USER_NOT_LOGIN = new User("not_login_token");

    public User() {
    }

    private User(String token) {
        this.token = token;
    }

    /**
     * Signed in: the user has a token other than the "not_login_token" placeholder.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(token) && !"not_login_token".equals(token);
    }

    /**
     * A member of the (old) fitness VIP: signed in, with an unexpired VIP period of the "dbjs"
     * product.
     */
    public boolean isNormalVip() {
        return hasVip(VIP_TYPE_NORMAL);
    }

    /**
     * A member of the AI VIP: signed in, with an unexpired VIP period of the "aijs" product.
     */
    public boolean isAIVip() {
        return hasVip(VIP_TYPE_AI);
    }

    /**
     * A member of either VIP.
     */
    public boolean isMember() {
        return isNormalVip() || isAIVip();
    }

    /** The product of a VIP period (VipData.type), as in the requestType and pay attributes. */
    private static final String VIP_TYPE_NORMAL = "dbjs";
    private static final String VIP_TYPE_AI = "aijs";

    private boolean hasVip(String type) {
        if (!isLogin() || vipDataList == null) {
            return false;
        }
        for (VipData vipData : vipDataList) {
            // expire 0: the period has not ended (1: ended)
            if (vipData != null && type.equals(vipData.getType()) && vipData.getExpire() == 0) {
                return true;
            }
        }
        return false;
    }
}
