/*
 * Turns a millisecond count into a clock-style duration string.
 */
package com.dalsaria.health.fitness.utils;

import com.dalsaria.health.fitness.provider.dal.util.StringUtils;

/**
 * 时间格式化工具类
 */

public final class TimeFormatter {
    /**
     * 将时间(ms)转换成视频标注  ## hh:mm:ss的格式
     */
    public static String formatDuration(long millisecond) {
        // Whole days are dropped first; hours, minutes and seconds are then split off, and
        // leftover milliseconds are ignored. 3,725,000 ms gives "01:02:05". With zero hours the
        // hour part is left out, so 125,000 ms gives "02:05".
        long dayTime = millisecond / (1000 * 60 * 60 * 24) * (1000 * 60 * 60 * 24);
        long TimeLess = millisecond - dayTime;
        long houre = TimeLess / (1000 * 60 * 60);
        long hourTime = TimeLess - houre * (1000 * 60 * 60);
        long minute = hourTime / (1000 * 60);
        long minuteTime = hourTime - minute * (1000 * 60);
        long second = minuteTime / 1000;
        String h = "", mm = "", s = "";
        if (houre > 0 && houre < 10) {
            h = "0" + houre;
        } else if (houre >= 10) {
            h = houre + "";
        }
        if (minute % 60 < 10) {
            mm = "0" + minute % 60;
        } else {
            mm = minute % 60 + "";
        }
        if (second < 10) {
            s = "0" + second;
        } else {
            s = second + "";
        }
        String durationString = h + ":" + mm + ":" + s;
        if (StringUtils.isEmpty(h)) {
            durationString = h + mm + ":" + s;
        }
        return durationString;
    }
}
