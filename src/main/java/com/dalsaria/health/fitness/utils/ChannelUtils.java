/*
 * Resolves the distribution channel name once, keeps it in a static field and checks it against
 * fixed sets of channel names. getChannel reads the channel that Walle embeds in the APK and falls
 * back to "znds" when none is found. The check methods pass the application instance as the
 * context.
 */
package com.dalsaria.health.fitness.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dalsaria.health.fitness.FitnessApplication;
import com.meituan.android.walle.WalleChannelReader;

public class ChannelUtils {
    private static String channel;

    private static String defaultChannel = "znds";

    public static String getChannel(Context context) {
        // An empty cached value counts as unresolved, so the read is retried. Once the fallback is
        // stored the value is never empty again, and later calls return the cached name.
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        channel = WalleChannelReader.getChannel(context);
        if (TextUtils.isEmpty(channel)) {
            channel = defaultChannel;
        }
        return channel;
    }

    public static boolean isLeiniaoOrSamsung() {
        String _channel = getChannel(FitnessApplication.getInstance());
        // A String switch needs a non-null value; getChannel never returns null or empty because
        // of the fallback.
        switch (_channel) {
            case "leiniao":
            case "samsung":
                return true;
        }
        return false;
    }

    public static boolean isXiaomi() {
        return "xiaomi".equals(getChannel(FitnessApplication.getInstance()));
    }

    public static boolean isKnownChannel() {
        String _channel = getChannel(FitnessApplication.getInstance());
        switch (_channel) {
            case "ali":
            case "fengxing":
            case "letv":
            case "lenovo":
            case "coocaa":
            case "xiaomi":
            case "mgtv":
            case "kangjia":
            case "leiniao":
            case "huawei":
            case "hisense":
            case "catv_hunan":
            case "sharp":
            case "pptv":
                return true;
        }
        return false;
    }
}
