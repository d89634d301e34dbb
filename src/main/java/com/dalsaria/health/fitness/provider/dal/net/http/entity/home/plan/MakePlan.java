/*
 * Holds one plan as Gson builds it, with plan_id, is_added and is_ai_plan bound by SerializedName
 * and the rest bound by field name. The nullable Integer fields and the primitive ones behave
 * differently when a key is absent.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.home.plan;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A plan proposed by the make-plan flow: from the old server as is, or mapped from an AI plan.
 */
public class MakePlan implements Serializable {
    private String cover;
    /**
     * days and participant are Integer, so a missing key leaves null, and unboxing that into an
     * int throws NullPointerException; isAdded is an int and falls to 0 instead.
     */
    private Integer days;
    private String title;
    @SerializedName("plan_id")
    private String planId;
    private Integer participant;
    private String des;
    @SerializedName("is_added")
    private int isAdded;
    /**
     * is_ai_plan fills this boolean, which is false when the key is missing; its getter is
     * isAIPlan and its setter is setAIPlan.
     */
    @SerializedName("is_ai_plan")
    private boolean AIPlan;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public Integer getDays() {
        return days;
    }

    public void setDays(Integer days) {
        this.days = days;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public Integer getParticipant() {
        return participant;
    }

    public void setParticipant(Integer participant) {
        this.participant = participant;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public int getIsAdded() {
        return isAdded;
    }

    public void setIsAdded(int isAdded) {
        this.isAdded = isAdded;
    }

    public boolean isAIPlan() {
        return AIPlan;
    }

    public void setAIPlan(boolean AIPlan) {
        this.AIPlan = AIPlan;
    }
}
