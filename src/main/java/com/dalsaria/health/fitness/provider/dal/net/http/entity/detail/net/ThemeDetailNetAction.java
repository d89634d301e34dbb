/*
 * Holds one course action as Gson reads it from a detail response, with plain getters and setters
 * and no logic of its own. Fields marked with SerializedName take their value from the named
 * snake_case key, so renaming those Java fields is harmless, while changing an annotation string
 * breaks the mapping. Unannotated fields are matched under the Gson instance's own field naming.
 * Being Serializable, the object can be passed or stored whole, so any field added must itself be
 * serializable.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.net;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 课程动作
 */
public class ThemeDetailNetAction implements Serializable{

    private int sort;
    private String id;
    private String title;
    /**
     * A long with no unit stated here; a missing key leaves it 0.
     */
    private long duration;
    @SerializedName("cover_pic")
    private String coverPic;
    @SerializedName("body_pic")
    private String bodyPic;
    private String mistake;
    private String action;
    private String breath;
    @SerializedName("rest")
    private String rest;
    /**
     * actionType and the other Integer fields below stay null when their key is absent, whereas
     * the int fields fall back to 0, so unboxing one of them without a null check throws
     * NullPointerException.
     */
    @SerializedName("action_type")
    private Integer actionType;
    @SerializedName("train_num")
    private Integer trainNum;
    @SerializedName("stay")
    private Integer stay;
    /**
     * The JSON key course_vip lands in a field named actionVip; as an int, a missing key reads as
     * 0.
     */
    @SerializedName("course_vip")
    private int actionVip;
    /**
     * Filled from video_url though the Java name is previewVideo, so search by the JSON key when
     * tracing where the value comes from.
     */
    @SerializedName("video_url")
    private String previewVideo;
    @SerializedName("action_start_time")
    private Integer startTime;
    @SerializedName("action_period")
    private Integer period;
    /**
     * action_broadcast maps to countdownTime; like startTime and period it is boxed and may be
     * null.
     */
    @SerializedName("action_broadcast")
    private Integer countdownTime;

    public String getAction() {
        return action;
    }

    public Integer getActionType() {
        return actionType;
    }

    public int getActionVip() {
        return actionVip;
    }

    public String getBodyPic() {
        return bodyPic;
    }

    public String getBreath() {
        return breath;
    }

    public Integer getCountdownTime() {
        return countdownTime;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public long getDuration() {
        return duration;
    }

    public String getId() {
        return id;
    }

    public String getMistake() {
        return mistake;
    }

    public Integer getPeriod() {
        return period;
    }

    public String getPreviewVideo() {
        return previewVideo;
    }

    public String getRest() {
        return rest;
    }

    public int getSort() {
        return sort;
    }

    public Integer getStartTime() {
        return startTime;
    }

    public Integer getStay() {
        return stay;
    }

    public String getTitle() {
        return title;
    }

    public Integer getTrainNum() {
        return trainNum;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setActionType(Integer actionType) {
        this.actionType = actionType;
    }

    public void setActionVip(int actionVip) {
        this.actionVip = actionVip;
    }

    public void setBodyPic(String bodyPic) {
        this.bodyPic = bodyPic;
    }

    public void setBreath(String breath) {
        this.breath = breath;
    }

    public void setCountdownTime(Integer countdownTime) {
        this.countdownTime = countdownTime;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMistake(String mistake) {
        this.mistake = mistake;
    }

    public void setPeriod(Integer period) {
        this.period = period;
    }

    public void setPreviewVideo(String previewVideo) {
        this.previewVideo = previewVideo;
    }

    public void setRest(String rest) {
        this.rest = rest;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setStartTime(Integer startTime) {
        this.startTime = startTime;
    }

    public void setStay(Integer stay) {
        this.stay = stay;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTrainNum(Integer trainNum) {
        this.trainNum = trainNum;
    }
}
