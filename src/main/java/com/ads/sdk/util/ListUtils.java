/*
 * Treats null and empty alike, so callers can test a list or array that may be null without a
 * separate null check.
 */
package com.ads.sdk.util;

import java.util.Collection;

/**
 * Null-safe emptiness checks.
 */
public final class ListUtils {

    private ListUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
