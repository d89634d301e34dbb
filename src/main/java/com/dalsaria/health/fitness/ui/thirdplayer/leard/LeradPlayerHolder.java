/*
 * Process-wide singleton holding the one PlayStateDesc that every player view shares, along with a
 * list of pause ads.
 */
package com.dalsaria.health.fitness.ui.thirdplayer.leard;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.PlayPauseAd;

import java.util.List;

public class LeradPlayerHolder {

    private PlayStateDesc playStateDesc = new PlayStateDesc();
    private List<PlayPauseAd> playPauseAds;

    private LeradPlayerHolder() {
    }

    /**
     * The JVM initializes this nested class once, on first access to getInstance, which makes
     * creation lazy and happen only once even with concurrent callers.
     */
    private static class InstanceHolder {
        static LeradPlayerHolder instance = new LeradPlayerHolder();
    }

    public static LeradPlayerHolder getInstance() {
        return InstanceHolder.instance;
    }

    public List<PlayPauseAd> getPlayPauseAds() {
        return playPauseAds;
    }

    public PlayStateDesc getPlayStateDesc() {
        return playStateDesc;
    }


}
