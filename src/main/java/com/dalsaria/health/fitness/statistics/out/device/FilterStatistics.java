package com.dalsaria.health.fitness.statistics.out.device;

/**
 * What the statistics reports of the current page and play carry: the screens fill these as
 * the user goes (the list filters, the course opened, the video playing) and the reports read them.
 */
public class FilterStatistics {
    public static String navId;
    public static String navName;
    public static String source;
    public static String aid;
    public static String aidName;
    public static String NAV_ID;
    public static String NAV_NAME;
    public static String SOURCE;
    public static String AID;
    public static String AID_NAME;

    public static String filterParams;
    public static String filterMap;
    public static String filterWord;
    public static String FILTER_NAME;

    public static String contentId;
    public static String contentTitle;
    public static String contentName;
    public static String contentTypeId;
    public static String contentTypeName;
    public static String contentSource;

    public static String sessionId;
    public static String playState;
    public static String playStatus;
    public static String recordType;
    public static String actionId;
    public static String actionTitle;
    public static String actionName;
    public static String videoId;
    public static String videoTitle;
    public static String videoDuration;
    public static String totalDuration;
    public static String progressMax;

    /**
     * Clears what a detail page fills (the course and what plays of it) before a new one opens.
     */
    public static void reset() {
        contentId = null;
        contentTitle = null;
        contentName = null;
        contentTypeId = null;
        contentTypeName = null;
        contentSource = null;
        sessionId = null;
        playState = null;
        playStatus = null;
        recordType = null;
        actionId = null;
        actionTitle = null;
        actionName = null;
        videoId = null;
        videoTitle = null;
        videoDuration = null;
        totalDuration = null;
        progressMax = null;
    }
}
