/*
 * Holds one episode's playback settings. Gson fills it, reading stage from the JSON key epNum and
 * state from is_state; the playback position, title and decode mode are set in code. The stage and
 * showType getters that take a String return that argument when the stored value is null, while
 * the no-argument versions return the raw field. The four STATE_ constants name values for state,
 * but setState stores any int unchanged.
 */
package com.dalsaria.health.fitness.ui.thirdplayer.leard.entity;

import com.dalsaria.health.fitness.utils.HqPlayerDecode;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LeradPlayerConfig implements Serializable {
    public static final int STATE_TRY_SEE = 0;
    public static final int STATE_FREE = 1;
    public static final int STATE_VIP = 2;
    public static final int STATE_PAY = 3;

    /**
     * Starts as an empty string. getEpisodeId also turns a null, which setEpisodeId or Gson can
     * store, back into an empty string, so callers never get null from it.
     */
    private String episodeId = "";
    @SerializedName("playUrl1080")
    private String playUrl1080;
    @SerializedName("playUrl720")
    private String playUrl720;
    @SerializedName("epNum")
    private String stage;
    @SerializedName("is_state")
    private int state;
    private boolean isHasNext;
    private String showType;
    private long playTotalTime;
    private long playStartTime;
    private String title;
    private HqPlayerDecode decodeType;

    public LeradPlayerConfig() {
    }

    public HqPlayerDecode getDecodeType() {
        return decodeType;
    }

    public void setDecodeType(HqPlayerDecode decodeType) {
        this.decodeType = decodeType;
    }

    public String getEpisodeId() {
        return episodeId == null ? "" : episodeId;
    }

    public String getPlayUrl1080() {
        return playUrl1080;
    }

    public String getPlayUrl720() {
        return playUrl720;
    }

    /**
     * Returns the parsed stage when present and the caller's default otherwise; e.g. a null stage
     * with argument "3" gives "3".
     */
    public String getStage(String stage) {
        return this.stage != null ? this.stage : stage;
    }

    public int getState() {
        return state;
    }

    public String getShowType(String showType) {
        return this.showType != null ? this.showType : showType;
    }

    public void setEpisodeId(String episodeId) {
        this.episodeId = episodeId;
    }

    public boolean isHasNext() {
        return isHasNext;
    }

    public long getPlayTotalTime() {
        return playTotalTime;
    }

    /**
     * Percentage of playback reached, computed as start * 100 / total in integer arithmetic: start
     * 45000 with total 60000 gives 4500000 / 60000 = 75. A zero total returns 0 instead of
     * dividing by zero, and the result truncates, so 59999 of 60000 gives 99.
     */
    public long getProgress() {
        return this.playTotalTime != 0 ? this.playStartTime * 100 / this.playTotalTime : 0;
    }

    public void setPlayTotalTime(long playTotalTime) {
        this.playTotalTime = playTotalTime;
    }

    public long getPlayStartTime() {
        return playStartTime;
    }

    public void setPlayStartTime(long playStartTime) {
        this.playStartTime = playStartTime;
    }

    public void setHasNext(boolean hasNext) {
        isHasNext = hasNext;
    }

    public void setPlayUrl1080(String playUrl1080) {
        this.playUrl1080 = playUrl1080;
    }

    public void setPlayUrl720(String playUrl720) {
        this.playUrl720 = playUrl720;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getShowType() {
        return showType;
    }

    public String getStage() {
        return stage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // getType() is called on decodeType only when it is set; otherwise null is shown.
        return "LeradPlayerConfig{" +
                "episodeId='" + episodeId + '\'' +
                ", playUrl1080='" + playUrl1080 + '\'' +
                ", playUrl720='" + playUrl720 + '\'' +
                ", stage='" + stage + '\'' +
                ", state=" + state +
                ", showType='" + showType + '\'' +
                ", playTotalTime=" + playTotalTime +
                ", playStartTime=" + playStartTime +
                ", title='" + title + '\'' +
                ", decode='" + (decodeType == null ? null : decodeType.getType()) + '\'' +
                '}';
    }
}
