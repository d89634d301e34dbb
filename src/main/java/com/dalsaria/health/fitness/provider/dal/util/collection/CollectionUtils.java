/*
 * Null-tolerant helpers for collections and lists: emptiness and bounds checks, indexed reads that
 * fall back to a default instead of throwing, and iteration that does nothing for a null
 * collection.
 */
package com.dalsaria.health.fitness.provider.dal.util.collection;

import com.dalsaria.xfunc.action.Action1;

import java.util.Collection;
import java.util.List;

public final class CollectionUtils {
    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.size() == 0;
    }

    /**
     * True only for 0 <= index < size, so a null list or an index of -1 or size makes get return
     * the default rather than throw.
     */
    public static boolean hasIndex(Collection collection, int index) {
        return collection != null && index >= 0 && index < collection.size();
    }

    public static <T> T getOrDefault(List<T> list, int index, T defValue) {
        return hasIndex(list, index) ? list.get(index) : defValue;
    }

    public static <T> T get(List<T> list, int index) {
        return getOrDefault(list, index, null);
    }

    public static <T> void forEach(Collection<T> collection, Action1<T> action) {
        if (collection != null) {
            for (T value : collection) {
                action.call(value);
            }
        }
    }
}
