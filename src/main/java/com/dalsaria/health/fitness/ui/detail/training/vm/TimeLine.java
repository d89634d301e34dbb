package com.dalsaria.health.fitness.ui.detail.training.vm;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One step of a course's time line (the "time" file of its zip), read with Gson: from its time
 * (ms from the start) on, a "video" step plays its action's video (index, filename, background
 * picture), an "mp3" step plays its clip, a "rest" step rests restTime, "end" ends the course.
 */
public class TimeLine implements Serializable {
    private long time;
    private String type;
    /**
     * Boxed: only the video steps carry an index.
     */
    private Integer index;
    private String filename;
    private String background;
    @SerializedName("resttime")
    private int restTime;

    public long getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public Integer getIndex() {
        return index;
    }

    public String getFilename() {
        return filename;
    }

    public String getBackground() {
        return background;
    }

    public int getRestTime() {
        return restTime;
    }
}
