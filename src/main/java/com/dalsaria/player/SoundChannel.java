/*
 * Output channel layouts, each tied to a channel count; LEFT and RIGHT still report two channels.
 */
package com.dalsaria.player;

public enum SoundChannel {
    STEREO(2),
    LEFT(2),
    RIGHT(2),
    FIVE_POINT_1(6),
    SEVEN_POINT_1(8);

    private final int channels;

    SoundChannel(int channels) {
        this.channels = channels;
    }

    public int getChannelCount() {
        return channels;
    }
}
