package com.dalsaria.xfunc.b;

import com.dalsaria.xfunc.func.ValueCall;

/**
 * Makes its value on the first request and hands the same value out afterwards.
 */
public class b<T> {

    private final ValueCall<T> creator;
    private T value;

    public b(ValueCall<T> creator) {
        this.creator = creator;
    }

    public synchronized T getTypeface() {
        if (value == null) {
            value = creator.call();
        }
        return value;
    }
}
