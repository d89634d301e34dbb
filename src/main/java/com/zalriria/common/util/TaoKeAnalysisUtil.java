package com.zalriria.common.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Taoke (affiliate) reports: which host app and user saw the goods, as UT custom events.
 */
public class TaoKeAnalysisUtil {

    /** Who is signed in, sent each time goods or a banner are shown. */
    public static void taoKeLoginAnalysis(Context context) {
        Map<String, String> map = base(context);
        map.put("isLogin", String.valueOf(UserManager.isLogin()));
        UTAnalyUtils.utCustomHit("taoke_login", map);
    }

    /** A showing of the goods (jhs: goods on offer) under the host's app key. */
    public static void taoKeJHSAnalysis(Context context) {
        UTAnalyUtils.utCustomHit("taoke_jhs", base(context));
    }

    /** The ids of the goods shown, comma separated; nothing for none. */
    public static void taoKeDetailAnalysis(Context context, String itemIds) {
        if (TextUtils.isEmpty(itemIds)) {
            return;
        }
        Map<String, String> map = base(context);
        map.put("itemIds", itemIds);
        UTAnalyUtils.utCustomHit("taoke_detail", map);
    }

    /** A user signed in through the SDK. */
    public static void taoKeFirstLoginAnalysis(Context context, String nick) {
        Map<String, String> map = base(context);
        map.put("nick", nick == null ? "" : nick);
        UTAnalyUtils.utCustomHit("taoke_first_login", map);
    }

    private static Map<String, String> base(Context context) {
        Map<String, String> map = new HashMap<>();
        map.put("appkey", CommonConstans.appkey);
        map.put("subkey", CommonConstans.subAppkey);
        map.put("package", context == null ? "" : context.getPackageName());
        return map;
    }
}
