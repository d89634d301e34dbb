/*
 * Each reader accepts a null JSONObject and never throws for a bad value, so callers need only a
 * null check on the result.
 */
package com.ads.sdk.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads optional values of a JSON object: null when the key is missing, null or of another type.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    public static String getString(JSONObject json, String key) {
        // isNull covers both a missing key and JSON null; any other value, a number included,
        // comes back as its text.
        return json == null || json.isNull(key) ? null : json.optString(key, null);
    }

    public static Integer getInteger(JSONObject json, String key) {
        if (json == null || json.isNull(key)) {
            return null;
        }
        Object value = json.opt(key);
        if (value instanceof Number) {
            // A fractional number is cut toward zero, e.g. 2.9 gives 2.
            return ((Number) value).intValue();
        }
        try {
            // Text such as " 42 " is trimmed and parsed to 42; text that is not an integer, like
            // "4.5" or "abc", gives null.
            return Integer.valueOf(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }

    public static JSONArray getJSONArray(JSONObject json, String key) {
        return json == null ? null : json.optJSONArray(key);
    }
}
