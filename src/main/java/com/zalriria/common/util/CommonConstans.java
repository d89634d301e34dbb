package com.zalriria.common.util;

import android.content.Context;

import java.io.File;

/**
 * Values shared by the shopping, game and venue parts: the host's app keys, the venue page shown,
 * and the slot machine's timing.
 */
public class CommonConstans {

    /** The host's app key (TvBuyInit) and its sub key (ZalriRiaBundle.setSubAppKey). */
    public static String appkey = "";
    public static String subAppkey = "";

    /** The venue page shown now: its id and its name from the page data. */
    public static String pageId = "";
    public static String pageName = "";

    /** Whole turns every wheel makes before it stops on its item. */
    public static final int GAME_SCROLL_RATE = 2;
    /** How long each wheel scrolls (ms); the third stops last and ends the round. */
    public static final int GAME_SCROLL_TIME1 = 2000;
    public static final int GAME_SCROLL_TIME2 = 2500;
    public static final int GAME_SCROLL_TIME3 = 3000;
    /** How long a half-screen game result stays (ms). */
    public static final int GAME_RESULT_TIME = 10000;

    /** The folder of the merged banner pictures in the cache. */
    public static final String BANNER_DIR = "tvBuyBanner";

    /** True on devices of little memory or speed (DeviceJudge): fewer animation frames. */
    public static boolean getReduceExperience() {
        return DeviceJudge.isLowDevice();
    }

    /** Deletes the merged banner pictures of earlier runs. */
    public static void clearBannerDir(Context context) {
        File dir = new File(context.getCacheDir(), BANNER_DIR);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
