/*
 * Receives one subtitle object for each timed-text event the player raises.
 */
package com.dalsaria.player;

public interface SubtitleCallback {
    void onSubtitle(TimedSubtitle subtitle);
}
