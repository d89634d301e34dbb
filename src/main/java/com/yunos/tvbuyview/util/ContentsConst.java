package com.yunos.tvbuyview.util;

/**
 * Values the shopping requests send.
 */
public class ContentsConst {

    /** The source of goods asked for at a point of a video's timeline. */
    public static final String REQUEST_TYPE_TIMELINE = "timeline";
}
