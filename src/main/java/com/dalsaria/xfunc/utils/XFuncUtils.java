package com.dalsaria.xfunc.utils;

import com.dalsaria.xfunc.action.Action1;

public final class XFuncUtils {

    private XFuncUtils() {
    }

    /**
     * Runs the action with the value, or does nothing when the value is null.
     */
    public static <T> void ifNotNull(T value, Action1<T> action) {
        if (value != null) {
            action.call(value);
        }
    }
}
