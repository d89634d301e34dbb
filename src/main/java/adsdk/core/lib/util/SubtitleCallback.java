package adsdk.core.lib.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The day key that daily frequency counts belong to: today as the number yyyyMMdd, in the
 * device's time zone.
 */
public final class SubtitleCallback {

    private SubtitleCallback() {
    }

    public static long today() {
        return Long.parseLong(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
    }
}
