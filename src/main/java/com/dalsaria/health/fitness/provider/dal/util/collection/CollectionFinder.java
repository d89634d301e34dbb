/*
 * Linear search that returns the first collection element the two-argument matcher accepts against
 * a key; a null key, a null or empty collection, or no match all give null.
 */
package com.dalsaria.health.fitness.provider.dal.util.collection;

import java.util.Collection;

public final class CollectionFinder {
    public static <E, T> T find(E elem, Collection<T> collection, Matcher2<E, T> matcher) {
        if (elem == null || CollectionUtils.isEmpty(collection)) {
            return null;
        }
        for (T obj : collection) {
            if (matcher.matches(elem, obj)) {
                return obj;
            }
        }
        return null;
    }

    public interface Matcher2<E, T> {
        boolean matches(E e, T t);
    }
}
