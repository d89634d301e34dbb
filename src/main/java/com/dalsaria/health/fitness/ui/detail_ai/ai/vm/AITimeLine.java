/*
 * Holds one entry of a timed sequence as a serializable bean that Gson can map. Each entry has a
 * start time, a type string meant to match the constants below, an optional rest time, a media
 * file name and path, a background, and a raw resource id with its flag. Setters store whatever
 * they are given without checks, so readers must compare type against the constants themselves and
 * handle null boxed fields.
 */
package com.dalsaria.health.fitness.ui.detail_ai.ai.vm;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AITimeLine implements Serializable {
    /**
     * setType accepts any string, so COMPARE.equals(entry.getType()) is null-safe where
     * entry.getType().equals(COMPARE) throws when type was never set.
     */
    public static final String COMPARE = "compare";
    public static final String AUDIO = "mp3";
    public static final String VIDEO = "video";
    public static final String PREPARE = "prepare";
    public static final String REST = "rest";
    public static final String END = "end";

    /**
     * toString leaves this flag out, so logged entries do not show it; it stays false for entries
     * whose JSON lacks the key.
     */
    private boolean isRawRes;

    //开始时间
    private Long time;
    //动作类别  compare/mp3/video
    private String type;
    /**
     * Gson reads and writes this field under the JSON key resttime rather than the field name
     * restTime.
     */
    @SerializedName("resttime")
    private Long restTime;
    //动态VIDEO/PICTURE/MP3
    private String filename;
    //动态VIDEO/PICTURE/MP3对应的文件路径
    private String filePath;
    //背景PICTURE
    private String background;
    //raw的id
    private int resId;
    /**
     * index is boxed like time and restTime, so it is null until set, and unboxing it into an int
     * throws NullPointerException.
     */
    private Integer index;


    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    /**
     * resId is a primitive, so it returns 0 when never set, not null.
     */
    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public Long getRestTime() {
        return restTime;
    }

    public void setRestTime(Long restTime) {
        this.restTime = restTime;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isRawRes() {
        return isRawRes;
    }

    public void setRawRes(boolean rawRes) {
        isRawRes = rawRes;
    }

    @Override
    public String toString() {
        return "AITimeLine{" +
                "time=" + time +
                ", type='" + type + '\'' +
                ", restTime=" + restTime +
                ", filename='" + filename + '\'' +
                ", filePath='" + filePath + '\'' +
                ", background='" + background + '\'' +
                ", resId=" + resId +
                ", index=" + index +
                '}';
    }
}
