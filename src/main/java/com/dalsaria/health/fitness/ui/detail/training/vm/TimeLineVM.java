/*
 * Wraps a TimeLine through the VM base and carries three path strings, for its background image,
 * video and audio. The constructor leaves them null, and only the setters fill them.
 */
package com.dalsaria.health.fitness.ui.detail.training.vm;

import com.dalsaria.health.fitness.provider.bll.vm.VM;

public class TimeLineVM extends VM<TimeLine> {
    /**
     * No getter derives a path from the wrapped TimeLine; each returns exactly what its setter
     * stored, or null.
     */
    private String backgroundImageAbsolutePath;
    private String videoAbsolutePath;
    private String audioAbsolutePath;

    public TimeLineVM(TimeLine timeLine) {
        super(timeLine);
    }

    public String getAudioAbsolutePath() {
        return audioAbsolutePath;
    }

    public String getBackgroundImageAbsolutePath() {
        return backgroundImageAbsolutePath;
    }

    public String getVideoAbsolutePath() {
        return videoAbsolutePath;
    }

    public void setAudioAbsolutePath(String audioAbsolutePath) {
        this.audioAbsolutePath = audioAbsolutePath;
    }

    public void setBackgroundImageAbsolutePath(String backgroundImageAbsolutePath) {
        this.backgroundImageAbsolutePath = backgroundImageAbsolutePath;
    }

    public void setVideoAbsolutePath(String videoAbsolutePath) {
        this.videoAbsolutePath = videoAbsolutePath;
    }
}
