/*
 * Wraps one AITimeLine in the app's VM base and keeps three absolute paths beside it: video,
 * background image and audio. The paths start null and are only stored and returned here.
 */
package com.dalsaria.health.fitness.ui.detail_ai.ai.vm;

import com.dalsaria.health.fitness.provider.bll.vm.VM;

public class AITimeLineVM extends VM<AITimeLine> {

    /**
     * These paths are not stored on the wrapped AITimeLine, so setting them leaves its filePath
     * and background unchanged, and the reverse holds too.
     */
    private String videoAbsolutePath;
    private String backgroundImageAbsolutePath;
    private String audioAbsolutePath;

    public AITimeLineVM(AITimeLine aiTimeLine) {
        super(aiTimeLine);
    }

    /** Timeline entries are not shown in a list; they have the one type. */
    @Override
    public int getViewType() {
        return 0;
    }

    public String getAudioAbsolutePath() {
        return audioAbsolutePath;
    }

    public void setAudioAbsolutePath(String audioAbsolutePath) {
        this.audioAbsolutePath = audioAbsolutePath;
    }

    public String getBackgroundImageAbsolutePath() {
        return backgroundImageAbsolutePath;
    }

    public void setBackgroundImageAbsolutePath(String backgroundImageAbsolutePath) {
        this.backgroundImageAbsolutePath = backgroundImageAbsolutePath;
    }

    public String getVideoAbsolutePath() {
        return videoAbsolutePath;
    }

    public void setVideoAbsolutePath(String videoAbsolutePath) {
        this.videoAbsolutePath = videoAbsolutePath;
    }

}
