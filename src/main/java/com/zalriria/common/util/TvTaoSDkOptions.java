package com.zalriria.common.util;

/**
 * Which part of the SDK the user came through (the watch-and-buy layer, the image search or a
 * venue page); orders carry it.
 */
public class TvTaoSDkOptions {

    public enum TvOptionsChannel {
        TAOBAO, SERACH, VENUE
    }

    private static TvOptionsChannel channel = TvOptionsChannel.TAOBAO;

    public static void setTvOptionChannel(TvOptionsChannel optionsChannel) {
        channel = optionsChannel;
    }

    /** The channel's name as orders carry it, e.g. "venue". */
    public static String getTvOptions() {
        return channel.name().toLowerCase();
    }

    public static boolean isVenue() {
        return channel == TvOptionsChannel.VENUE;
    }
}
