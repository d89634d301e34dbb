package com.dalsaria.xfunc.utils;

import com.dalsaria.xfunc.a.d;

public final class XFuncUtils {

    private XFuncUtils() {
    }

    /**
     * Runs the action with the value, or does nothing when the value is null.
     */
    public static <T> void ifNotNull(T value, d<T> action) {
        if (value != null) {
            action.a(value);
        }
    }
}
