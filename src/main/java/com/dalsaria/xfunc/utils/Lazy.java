package com.dalsaria.xfunc.utils;

import com.dalsaria.xfunc.func.ValueCall;

/**
 * Makes its value on the first request and hands the same value out afterwards.
 */
public class Lazy<T> {

    private final ValueCall<T> creator;
    private T value;

    public Lazy(ValueCall<T> creator) {
        this.creator = creator;
    }

    public synchronized T getTypeface() {
        if (value == null) {
            value = creator.call();
        }
        return value;
    }
}
