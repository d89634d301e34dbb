/*
 * Formats a Unix time given in seconds with a caller-supplied SimpleDateFormat pattern.
 */
package com.dalsaria.health.fitness.provider.dal.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeFormatUtils {
    /**
     * 将时间戳(秒)格式化为定制格式
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatTimestamp(Long stamp, String formatPattern){
        String data = "";
        // Null, zero or negative stamps give an empty string; otherwise seconds are multiplied by
        // 1000 to get milliseconds and formatted in the default locale and time zone.
        if(stamp!=null && stamp > 0){
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(stamp*1000);
            Date date = cal.getTime();
            data = new SimpleDateFormat(formatPattern).format(date);
        }
        return data;
    }


}
