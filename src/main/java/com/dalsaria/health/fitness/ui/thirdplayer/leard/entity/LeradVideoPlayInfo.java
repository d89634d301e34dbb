/*
 * Pairs two strings, one for 1080 and one for 720 resolution, set through the two-argument
 * constructor or the setters. It implements Serializable, and toString prints both values under
 * the label XESVideoPlayInfo.
 */
package com.dalsaria.health.fitness.ui.thirdplayer.leard.entity;

import java.io.Serializable;

public class LeradVideoPlayInfo implements Serializable {
    private String definition1080;
    private String definition720;

    public LeradVideoPlayInfo() {
    }

    public LeradVideoPlayInfo(String definition1080, String definition720) {
        this.definition1080 = definition1080;
        this.definition720 = definition720;
    }

    public String getDefinition1080() {
        return definition1080;
    }

    public void setDefinition1080(String definition1080) {
        this.definition1080 = definition1080;
    }

    public String getDefinition720() {
        return definition720;
    }

    public void setDefinition720(String definition720) {
        this.definition720 = definition720;
    }

    @Override
    public String toString() {
        return "XESVideoPlayInfo{" +
                "definition1080='" + definition1080 + '\'' +
                ", definition720='" + definition720 + '\'' +
                '}';
    }
}
