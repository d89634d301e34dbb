package com.dalsaria.xfunc.a;

/**
 * A call with one argument and no result.
 */
public interface d<T> {
    void a(T t);
}
