package com.dalsaria.xfunc.func;

/**
 * A call with one argument and a result.
 */
public interface XFunc1<T, R> {
    R call(T t);
}
