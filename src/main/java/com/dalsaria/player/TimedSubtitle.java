/*
 * Subtitle event passed to SubtitleCallback; all its fields come from SubtitleData.
 */
package com.dalsaria.player;

import com.dalsaria.media.player.subtitle.SubtitleData;

public class TimedSubtitle extends SubtitleData {
}
