package com.zalriria.common.util;

import java.util.HashMap;
import java.util.Map;

/**
 * UT reports of the common screens (the full-screen login).
 */
public class TvCommonUT {

    /** An exposure of the screen in that mod (e.g. "quanping", full screen). */
    public static void utCustomHit(String eventName, String mod) {
        Map<String, String> map = new HashMap<>();
        map.put("mod", mod);
        UTAnalyUtils.utCustomHit(eventName, map);
    }
}
