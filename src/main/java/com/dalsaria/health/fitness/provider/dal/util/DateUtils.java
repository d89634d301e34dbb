/*
 * Date and duration helpers that work in the default time zone through Calendar: listing the days
 * between two instants, testing whether two instants share a day, naming weekdays in Chinese, and
 * turning milliseconds into zero-padded clock strings. getDatesBetween relies on isSameDay so the
 * end day is not listed twice.
 */
package com.dalsaria.health.fitness.provider.dal.util;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class DateUtils {

    /**
     * One shared formatter producing month and day joined by a dot, such as 03.07.
     */
    private static final DateFormat monthDayFormat
            = new SimpleDateFormat("MM.dd", Locale.CHINA);

    public static List<Date> getDatesBetween(Long starTime, Long endTime, boolean containFirstLastDate) {
        List<Date> resultList = new ArrayList<>();
        Calendar tempStart = Calendar.getInstance();
        tempStart.setTime(new Date(starTime));
        // Starts one day past the start instant at the same time of day, so the start itself is
        // excluded unless containFirstLastDate adds it back.
        tempStart.add(Calendar.DAY_OF_YEAR, 1);

        Calendar tempEnd = Calendar.getInstance();
        tempEnd.setTime(new Date(endTime));
        // Example: start the 1st 08:00 and end the 3rd 10:00 give the 2nd 08:00 and the 3rd 08:00,
        // the latter still before the end.
        while (tempStart.before(tempEnd)) {
            resultList.add(tempStart.getTime());
            tempStart.add(Calendar.DAY_OF_YEAR, 1);
        }
        if (containFirstLastDate) {
            resultList.add(0, new Date(starTime));
            if (!isSameDay(starTime, endTime)) {
                int last = resultList.size() - 1;
                // In that example the 3rd 08:00 shares the end's day, so it is dropped and the
                // exact end instant appended, giving the 1st, 2nd and 3rd once each; when start
                // and end fall on one day only the start is kept.
                if (isSameDay(resultList.get(last).getTime(), endTime)) {
                    resultList.remove(last);
                }
                resultList.add(new Date(endTime));
            }
        }
        return resultList;
    }

    /**
     * 将时长(毫秒)格式化为时:分:秒 00:00:00
     *
     * @param duration duration
     * @return formatDuration
     */
    public static String formatDuration(Long duration) {
        long seconds = duration / 1000;
        long minutes = seconds / 60;
        // Hours are not wrapped: 3725000 ms gives 3725 s and 62 min, so 01:02:05, and 100 hours
        // prints as 100:00:00.
        long h = minutes / 60;
        long m = minutes % 60;
        long s = seconds % 60;
        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.applyPattern("00");
        return decimalFormat.format(h) + ":" + decimalFormat.format(m)
                + ":" + decimalFormat.format(s);
    }

    /**
     * Compares year, month and day of month in the default time zone, so the answer can change
     * with the device's zone.
     */
    public static synchronized boolean isSameDay(long date1, long date2) {
        Calendar sDateCa = Calendar.getInstance();
        sDateCa.setTime(new Date(date1));

        Calendar cDateCa = Calendar.getInstance();
        cDateCa.setTime(new Date(date2));

        return (sDateCa.get(Calendar.YEAR) == cDateCa.get(Calendar.YEAR))
                && (sDateCa.get(Calendar.MONTH) == cDateCa.get(Calendar.MONTH))
                && (sDateCa.get(Calendar.DAY_OF_MONTH) == cDateCa.get(Calendar.DAY_OF_MONTH));
    }

    public static String getWeekdayName(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
            return "周一";
        } else if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
            return "周二";
        } else if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
            return "周三";
        } else if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
            return "周四";
        } else if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
            return "周五";
        } else if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
            return "周六";
        } else if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            return "周日";
        }
        return "";
    }

    public static DateFormat getMonthDayFormat() {
        return monthDayFormat;
    }

    /**
     * 将时长(毫秒)格式化为分:秒
     *
     * @param duration duration
     * @return formatDuration
     */
    public static String formatMinutesSeconds(Long duration) {
        long seconds = duration / 1000;
        // The modulo drops whole hours: 3725000 ms gives 02:05, the same as 125000 ms.
        long m = seconds / 60 % 60;
        long s = seconds % 60;
        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.applyPattern("00");
        return decimalFormat.format(m)
                + ":" + decimalFormat.format(s);
    }

    /**
     * 将时间戳(Timestamp)转化为某一格式的字符串
     *
     * @param timeMillis 单位：毫秒
     * @param pattern    SimpleDateFormat 格式
     * @return 格式化后的时间字符串
     */
    public static String formatDate(long timeMillis, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        // Boxing to Long lets DateFormat.format(Object) treat the number as epoch milliseconds.
        return format.format((Long) timeMillis);
    }
}
