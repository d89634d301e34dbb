package com.dalsaria.dangbeipaysdknew.common;

import android.content.Context;

import com.dalsaria.dangbeipaysdknew.core.util.ApiUrls;

import java.util.HashMap;

/**
 * Reports to the pay service, sent from the caller's thread: an error code the cashier showed
 * (with the channel), and the times of a pay-info request (the cashier's start and end, the
 * service's own two).
 */
public final class ReportUtil {

    private ReportUtil() {
    }

    public static void reportError(Context context, String channel, String code) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "error");
        params.put("package", context.getPackageName());
        params.put("channel", channel);
        params.put("code", code);
        HttpClient.post(ApiUrls.REPORT_URL, params);
    }

    public static void reportPayTime(String appKey, String pid, String order, String startTime,
                                     String extra, String serverStart, String serverEnd, String endTime) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "pay_time");
        params.put("appkey", appKey);
        params.put("pid", pid);
        params.put("order", order);
        params.put("start", startTime);
        params.put("extra", extra);
        params.put("server_start", serverStart);
        params.put("server_end", serverEnd);
        params.put("end", endTime);
        HttpClient.post(ApiUrls.REPORT_URL, params);
    }
}
