/*
 * Joins query parameters onto URLs, tests for blank strings, and converts Serializable models to
 * and from JSON with Gson.
 */
package com.dalsaria.userprovider.utils;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * (字符串工具类)
 */
public class StringUtil {

    private static final String TAG = "StringUtil";

    public static String getUrl(String url, String params) {
        if (!isBlank(params) && !isBlank(url)) {
            if (url.contains("?")) {
                url = url + "&" + params;
            } else {
                url = url + "?" + params;
            }
        }
        return url;
    }

    /**
     * True for null or for a string made only of whitespace.
     */
    public static boolean isBlank (String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * Both Gson helpers catch every Throwable and return null, so a null result also means the
     * conversion failed.
     */
    public static <T extends Serializable> T JsonStringToModel(String content, Class<T> aClass) {
        try {
            return new Gson().fromJson(content, aClass);
        } catch (Throwable t) {
            LogUtil.e(TAG, t.toString());
        }
        return null;
    }

    public static <T extends Serializable> String toJsonString(T obj) {
        try {
            return new Gson().toJson(obj);
        } catch (Throwable t) {
            LogUtil.e(TAG, t.toString());
        }
        return null;
    }
}
